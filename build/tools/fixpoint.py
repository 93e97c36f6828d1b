#!/usr/bin/env python3
"""Finds which source files compile together: starts from a candidate list, builds, drops every file
that has a compile error, and repeats until the build passes. Writes the result to sources.list.
Usage: build/tools/fixpoint.py CANDIDATES_FILE [--keep FILE]  (paths relative to src/main/java)
--keep: files never dropped (their errors stop the run instead).
Each round also drops the files that name a dropped file's classes (by import, or by simple name in the same
package), so that the rounds don't peel the dependents off one layer at a time."""
import re, subprocess, sys, os, time, shutil
root = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
os.chdir(root)
cands = [l.strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
keep = set()
if '--keep' in sys.argv:
    keep = {l.strip() for l in open(sys.argv[sys.argv.index('--keep') + 1]) if l.strip()}
cur = list(dict.fromkeys(cands))
src = {}
def text(f):
    if f not in src:
        t = open('src/main/java/' + f, errors='replace').read()
        src[f] = re.sub(r'"(?:\\.|[^"\\\n])*"|//[^\n]*|/\*.*?\*/', '""', t, flags=re.S)  # strings and comments name nothing
    return src[f]
def declared(f):
    d = os.path.dirname(f).replace('/', '.')
    names = {os.path.basename(f).rsplit('.', 1)[0]}
    if f.endswith('.kt'):
        names |= set(re.findall(r'^(?:[a-z]+ )*(?:class|object|interface)\s+(\w+)', text(f), re.M))
    return d, names
def closure(cur, dropped, keep):
    dropped = set(dropped)
    while True:
        fq, simple = set(), {}
        for f in dropped:
            d, names = declared(f)
            fq |= {d + '.' + n for n in names}
            simple.setdefault(d, set()).update(names)
        more = set()
        for f in cur:
            if f in keep: continue
            t = text(f)
            imps = set(re.findall(r'^import\s+([\w.]+)', t, re.M))
            d = os.path.dirname(f).replace('/', '.')
            if imps & fq or any(re.search(r'\b' + n + r'\b', t) for n in simple.get(d, ())):
                more.add(f)
        if not more: return cur
        cur = [f for f in cur if f not in more]
        dropped = more
kpat = re.compile(r'kaptStubs/compile/([^\s:\[]+)\.java')
pat = re.compile(r'generated-sources/subset/([^\s:\[]+\.(?:kt|java))')
for rnd in range(40):
    open('sources.list', 'w').write(''.join(f + '\n' for f in sorted(cur)))
    t = time.time()
    shutil.rmtree('target/classes', ignore_errors=True)  # stale classes of dropped files would still resolve
    r = subprocess.run(['mvn', '-B', '-ntp', '-o', 'compile', '-Dkotlin.compiler.daemon=false'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(f'/tmp/fixpoint-{rnd}.log', 'w').write(out)
    if 'BUILD SUCCESS' in out:
        print(f'round {rnd}: success with {len(cur)} files ({time.time()-t:.0f}s)'); break
    bad = set()
    for line in out.splitlines():
        if line.startswith('[ERROR]') or line.startswith('e:'):
            bad.update(pat.findall(line))
            for stub in kpat.findall(line):  # kapt's Java stub of a Kotlin file
                d, n = os.path.split(stub)
                for c in (f'{d}/{n}.kt', f'{d}/{n[:-2]}.kt' if n.endswith('Kt') else None):
                    if c in cur: bad.add(c); break
                else:
                    bad.update(f for f in cur if f.startswith(d + '/') and f.endswith('.kt') and f.count('/') == stub.count('/')
                               and re.search(r'\b(class|object|interface)\s+' + re.escape(n) + r'\b', open('src/main/java/' + f, errors='replace').read()))
    bad &= set(cur)
    stuck = bad & keep
    if not bad or stuck:
        print(f'round {rnd}: failure not tied to droppable files; see /tmp/fixpoint-{rnd}.log', sorted(stuck)[:20]); sys.exit(1)
    cur = [f for f in cur if f not in bad]
    cur = closure(cur, bad, keep)
    print(f'round {rnd}: dropped {len(bad)}, {len(cur)} left ({time.time()-t:.0f}s)', flush=True)
