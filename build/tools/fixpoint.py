#!/usr/bin/env python3
"""Finds which source files compile together: starts from a candidate list, builds, drops every file
that has a compile error, and repeats until the build passes. Writes the result to sources.list.
Usage: build/tools/fixpoint.py CANDIDATES_FILE [--keep FILE]  (paths relative to src/main/java)
--keep: files never dropped (their errors stop the run instead)."""
import re, subprocess, sys, os, time
root = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
os.chdir(root)
cands = [l.strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
keep = set()
if '--keep' in sys.argv:
    keep = {l.strip() for l in open(sys.argv[sys.argv.index('--keep') + 1]) if l.strip()}
cur = list(dict.fromkeys(cands))
kpat = re.compile(r'kaptStubs/compile/([^\s:\[]+)\.java')
pat = re.compile(r'generated-sources/subset/([^\s:\[]+\.(?:kt|java))')
for rnd in range(40):
    open('sources.list', 'w').write(''.join(f + '\n' for f in sorted(cur)))
    t = time.time()
    r = subprocess.run(['mvn', '-B', '-ntp', '-o', 'compile'], capture_output=True, text=True)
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
    print(f'round {rnd}: dropped {len(bad)}, {len(cur)} left ({time.time()-t:.0f}s)', flush=True)
