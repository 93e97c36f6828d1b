#!/usr/bin/env python3
"""Scaffolding: write the Android resources that src/main/java references and that neither src/main/res
nor the AARs' res/ define.  Never overwrites a file; values entries are added to their file only when missing.

  python3 build/tools/gen_res.py [--dry-run] [--log build/tools/gen_res.log]

Reads src/main/java, src/main/res, target/aar/main/*.aar.res/res (run `mvn -o compile` once first so the AARs
are unpacked), target/android-all-14.jar and target/classes (view class hierarchy).  Prints what it inferred and
what it could not (lines "UNRESOLVED", "CONFLICT", "GUESS") to the log.

Numeric ids (2131xxxxxx / 0x7f......) keep their values: each gets a name judged from its use, in
values/public.xml.  The type byte of a literal names its type (TYPE_BYTES below, read from the uses)."""
import os, re, sys, zipfile, struct, zlib, collections, argparse

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..'))
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
AARS = os.path.join(ROOT, 'target/aar/main')
FRAMEWORK = os.path.join(ROOT, 'target/android-all-14.jar')
CLASSES = os.path.join(ROOT, 'target/classes')

# type byte of 0x7fTTEEEE -> aapt type, judged from how the literals of each byte are used:
# getColor/setTextColor -> color, getDimension -> dimen, setImageResource -> drawable, findViewById -> id,
# inflate/setContentView -> layout, BitmapFactory.decodeResource (not drawable's byte) -> mipmap,
# getString/setTitle -> string, setTheme/Dialog(ctx, theme) -> style
TYPE_BYTES = {0x06: 'color', 0x07: 'dimen', 0x08: 'drawable', 0x0b: 'id', 0x0e: 'layout', 0x11: 'mipmap',
              0x15: 'string', 0x16: 'style'}
VALUE_TYPES = ('id', 'string', 'color', 'dimen', 'bool', 'integer', 'array', 'attr', 'style', 'plurals')
LOG = []


def log(*a):
    LOG.append(' '.join(str(x) for x in a))


# ------------------------------------------------------------------ sources
BLANK_RE = re.compile(r'//[^\n]*|/\*.*?(?:\*/|\Z)|"""(.*?)(?:"""|\Z)|"((?:[^"\\\n]|\\.)*)"|\'((?:[^\'\\\n]|\\.)*)\'', re.S)


def blank(s):
    """Comments and string contents -> spaces (same length, newlines kept)."""
    def rep(m):
        t = m.group(0)
        if t.startswith('/'): return re.sub(r'[^\n]', ' ', t)
        q = 3 if t.startswith('"""') else 1
        return t[:q] + re.sub(r'[^\n]', ' ', t[q:len(t) - q]) + t[len(t) - q:]
    return BLANK_RE.sub(rep, s)


class Src:
    def __init__(self, path, rel):
        self.path, self.rel = path, rel
        self.raw = open(path, encoding='utf-8', errors='replace').read()
        self.text = blank(self.raw)
        m = re.search(r'^\s*package\s+([\w.]+)', self.text, re.M)
        self.pkg = m.group(1) if m else ''
        self.imports = re.findall(r'^\s*import\s+(\w+(?:\.\w+)*(?:\.\*)?)', self.text, re.M)
        self.stem = os.path.splitext(os.path.basename(path))[0]
        self.kt = path.endswith('.kt')
        self.lines = None

    def line_at(self, pos):
        a = self.text.rfind('\n', 0, pos) + 1; b = self.text.find('\n', pos)
        return self.text[a:b if b >= 0 else len(self.text)]

    def stmt_at(self, pos):
        """The statement around pos (from the previous ; { } or line start that is not a continuation)."""
        a = pos
        while a > 0 and self.text[a - 1] not in ';{}':
            if self.text[a - 1] == '\n' and not re.match(r'\s*[.?:)+\-*/&|,=]', self.text[a:]) \
                    and not re.search(r'[(,=.+\-*/&|]\s*$', self.text[max(0, a - 200):a - 1]):
                break
            a -= 1
        b = pos
        depth = 0
        while b < len(self.text):
            ch = self.text[b]
            if ch in '([': depth += 1
            elif ch in ')]':
                depth -= 1
            elif ch in ';{}' and depth <= 0: break
            elif ch == '\n' and depth <= 0 and not re.match(r'\s*[.?:)]', self.text[b + 1:b + 40]): break
            b += 1
        return a, b


def load_sources():
    out = []
    for root, ds, fs in os.walk(SRC):
        ds.sort()
        for f in sorted(fs):
            if f.endswith(('.java', '.kt')):
                p = os.path.join(root, f)
                out.append(Src(p, os.path.relpath(p, SRC)))
    return out


def snake(name):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', name)
    s = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1_\2', s)
    s = re.sub(r'[^A-Za-z0-9]+', '_', s).strip('_').lower()
    if not s or not s[0].isalpha(): s = 'r_' + s
    return re.sub(r'_+', '_', s)


def words(name):
    return snake(name).replace('_', ' ')


# ------------------------------------------------------------------ resources already defined
def defined_in(resdir, into, origin):
    if not os.path.isdir(resdir): return
    for d in sorted(os.listdir(resdir)):
        full = os.path.join(resdir, d)
        if not os.path.isdir(full): continue
        rtype = d.split('-')[0]
        for f in sorted(os.listdir(full)):
            p = os.path.join(full, f)
            if rtype == 'values':
                try: s = open(p, encoding='utf-8', errors='replace').read()
                except OSError: continue
                s = re.sub(r'<!--.*?-->', '', s, flags=re.S)
                for m in re.finditer(r'<(\w[\w-]*)\b([^>]*?)\bname="([^"]+)"([^>]*)>', s):
                    tag, name = m.group(1), m.group(3)
                    attrs = m.group(2) + m.group(4)
                    if tag == 'item':
                        t = re.search(r'type="(\w+)"', attrs)
                        if not t: continue
                        tag = t.group(1)
                    tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable',
                           'public': None, 'java-symbol': None, 'eat-comment': None}.get(tag, tag)
                    if tag == 'attr' and name.startswith('android:'): continue
                    if tag: into.setdefault((tag, name.replace('.', '_')), origin)
            else:
                into.setdefault((rtype, f.split('.')[0]), origin)
                if f.endswith('.xml') and rtype in ('layout', 'menu', 'xml', 'navigation'):
                    try: s = open(os.path.join(full, f), encoding='utf-8', errors='replace').read()
                    except OSError: continue
                    for m in re.finditer(r'"@\+id/(\w+)"', s): into.setdefault(('id', m.group(1)), origin)


def known_resources():
    known = {}
    defined_in(RES, known, 'app')
    aar = {}
    if os.path.isdir(AARS):
        for d in sorted(os.listdir(AARS)):
            if d.endswith('.aar.res'): defined_in(os.path.join(AARS, d, 'res'), aar, d[:-8])
    else:
        print('warning: %s missing: run mvn -o compile first (library resources unknown)' % AARS)
    return known, aar


# ------------------------------------------------------------------ view classes
GUESS_SUPER = [('RecyclerView', 'androidx.recyclerview.widget.RecyclerView'), ('ViewPager', 'androidx.viewpager.widget.ViewPager'),
               ('TextView', 'android.widget.TextView'), ('EditText', 'android.widget.EditText'),
               ('ImageView', 'android.widget.ImageView'), ('Button', 'android.widget.Button'), ('WebView', 'android.webkit.WebView'),
               ('GridView', 'android.widget.GridView'), ('Layout', 'android.widget.FrameLayout'), ('View', 'android.view.View'),
               ('Indicator', 'android.view.View'), ('Picker', 'android.widget.LinearLayout'), ('Chart', 'android.view.View')]


class Classes:
    """Simple names -> FQNs, and super classes, from android-all, target/classes and the project sources."""
    def __init__(self, srcs):
        self.by_simple = collections.defaultdict(set)
        self.zip = None; self.zipnames = set()
        self.supers = {}; self.abstract = set(); self.iface = set()
        self.proj = {}       # fqn -> (Src, super simple name, has 2-arg ctor)
        if os.path.exists(FRAMEWORK):
            self.zip = zipfile.ZipFile(FRAMEWORK)
            for n in self.zip.namelist():
                if n.endswith('.class') and n.startswith(('android/', 'androidx/', 'com/android/internal/widget/')):
                    fq = n[:-6].replace('/', '.'); self.zipnames.add(fq)
                    self.by_simple[fq.rsplit('.', 1)[1].replace('$', '.')].add(fq)
        for root, ds, fs in os.walk(CLASSES):
            for f in fs:
                if f.endswith('.class') and not f.startswith(('R$', 'R.')):
                    rel = os.path.relpath(os.path.join(root, f), CLASSES)[:-6]
                    fq = rel.replace(os.sep, '.')
                    self.by_simple[fq.rsplit('.', 1)[1].split('$')[-1]].add(fq)
        for s in srcs:
            t = s.text
            for m in re.finditer(r'\b(?:(abstract|open|sealed|data|inner|private|public|internal|final|static)\s+)*'
                                 r'(class|interface)\s+(\w+)([^{;]*)', t):
                name = m.group(3); rest = m.group(4)
                fq = s.pkg + '.' + name if s.pkg else name
                sup = None
                if s.kt:
                    mm = re.search(r'\)\s*:\s*([\w.]+)\s*[(<]', rest) or re.search(r'^\s*:\s*([\w.]+)\s*[(<]', rest) \
                        or re.search(r':\s*([\w.]+)\s*\(', rest)
                    if mm: sup = mm.group(1)
                else:
                    mm = re.search(r'\bextends\s+([\w.]+)', rest)
                    if mm: sup = mm.group(1)
                body = t[m.end():m.end() + 200000]
                two = bool(re.search(r'\b%s\s*\(\s*(?:final\s+)?(?:@\w+\s+)?Context\s+\w+\s*,\s*(?:@\w+\s+)?AttributeSet\b' % name, body)) \
                    or bool(re.search(r'constructor\s*\(\s*\w+\s*:\s*Context\s*,\s*\w+\s*:\s*AttributeSet', body)) \
                    or bool(re.search(r'AttributeSet\?\s*(=\s*null)?\s*[,)]', rest)) \
                    or bool(re.search(r'\b%s\s*\(\s*\w+\s*:\s*Context\s*,\s*\w+\s*:\s*AttributeSet' % name, rest))
                self.proj[fq] = (s, sup, two)
                if m.group(1) == 'abstract' or 'abstract class' in t[m.start():m.end()] or m.group(2) == 'interface':
                    self.abstract.add(fq)
                self.by_simple[name].add(fq)

    def resolve(self, simple, s):
        """Simple or qualified type name as written in source s -> FQN (or None)."""
        if not simple: return None
        simple = simple.rstrip('?!').strip()
        if '.' in simple:
            if self.known(simple): return simple
            head, tail = simple.split('.', 1)
            r = self.resolve(head, s)
            if r:
                return r + '$' + tail.replace('.', '$')
            return simple if simple[0].islower() else None
        for imp in s.imports:
            if imp.endswith('.' + simple): return imp
        cands = self.by_simple.get(simple, set())
        if s.pkg + '.' + simple in cands: return s.pkg + '.' + simple
        for imp in s.imports:
            if imp.endswith('.*') and imp[:-1] + simple in cands: return imp[:-1] + simple
        for pre in ('android.widget.', 'android.view.', 'android.webkit.'):
            if pre + simple in cands: return pre + simple
        if len(cands) == 1: return next(iter(cands))
        for c in sorted(cands):
            if c.startswith(('androidx.', 'com.google.android.material.')): return c
        return sorted(cands)[0] if cands else None

    def known(self, fq):
        return fq in self.proj or fq in self.zipnames or \
            os.path.exists(os.path.join(CLASSES, fq.replace('.', os.sep) + '.class'))

    def _read(self, fq):
        data = None
        p = os.path.join(CLASSES, fq.replace('.', os.sep) + '.class')
        if os.path.exists(p): data = open(p, 'rb').read()
        elif fq in self.zipnames: data = self.zip.read(fq.replace('.', '/') + '.class')
        if not data: return None
        i = 10; n = struct.unpack('>H', data[8:10])[0]; cp = [None] * n; k = 1
        while k < n:
            tag = data[i]; i += 1
            if tag == 1:
                ln = struct.unpack('>H', data[i:i + 2])[0]; cp[k] = data[i + 2:i + 2 + ln].decode('utf-8', 'replace'); i += 2 + ln
            elif tag in (3, 4): i += 4
            elif tag in (5, 6): i += 8; k += 1
            elif tag == 7: cp[k] = struct.unpack('>H', data[i:i + 2])[0]; i += 2
            elif tag in (8, 16, 19, 20): i += 2
            elif tag in (9, 10, 11, 12, 17, 18): i += 4
            elif tag == 15: i += 3
            k += 1
        acc, _this, sup = struct.unpack('>HHH', data[i:i + 6])
        if acc & 0x0400: self.abstract.add(fq)
        if acc & 0x0200: self.iface.add(fq)
        return cp[cp[sup]].replace('/', '.') if sup else None

    def sup(self, fq):
        if fq not in self.supers:
            if fq in self.proj:
                s, simple, _ = self.proj[fq]
                self.supers[fq] = self.resolve(simple, s) if simple else None
            else:
                self.supers[fq] = self._read(fq)
                if self.supers[fq] is None and fq != 'java.lang.Object' and not self.known(fq):
                    # a class missing from the tree and the jars: its name tells what it is likely to extend
                    for suf, sup in GUESS_SUPER:
                        if fq.endswith(suf):
                            self.supers[fq] = sup; log('GUESS missing class %s taken as a %s' % (fq, sup)); break
        return self.supers[fq]

    def chain(self, fq):
        out = []
        while fq and fq not in out and len(out) < 40:
            out.append(fq); fq = self.sup(fq)
        return out

    def is_sub(self, a, b):
        return b in self.chain(a)

    def is_view(self, fq):
        return 'android.view.View' in self.chain(fq)


# ------------------------------------------------------------------ references
NUM_RE = re.compile(r'(?<![\w.])(213[12]\d{6}|0x7[fF][0-9a-fA-F]{6})(?![\w.])')
NAMED_RE = re.compile(r'(?<![\w$])((?:[A-Za-z_]\w*\.)*)R\.(\w+)\.(\w+)')


class Ref:
    __slots__ = ('src', 'pos', 'end', 'rtype', 'name', 'num', 'key')

    def __init__(self, src, pos, end, rtype, name, num):
        self.src, self.pos, self.end, self.rtype, self.name, self.num = src, pos, end, rtype, name, num
        self.key = (rtype, num if num is not None else name)


def scan_refs(srcs):
    refs = []
    for s in srcs:
        for m in NAMED_RE.finditer(s.text):
            if m.group(1) == 'android.' or m.group(1).startswith('android.'): continue
            if re.match(r'import\b', s.line_at(m.start()).strip()): continue
            refs.append(Ref(s, m.start(), m.end(), m.group(2), m.group(3), None))
        for m in NUM_RE.finditer(s.text):
            v = int(m.group(1), 16) if m.group(1).lower().startswith('0x') else int(m.group(1))
            t = TYPE_BYTES.get((v >> 16) & 0xff)
            if t is None:
                log('UNRESOLVED numeric type byte', hex(v), s.rel); continue
            refs.append(Ref(s, m.start(), m.end(), t, None, v))
    return refs


GENERIC = {'id', 'childid', 'missingid', 'view', 'v', 'it', 'root', 'rootview', 'inflate', 'layout', 'view1', 'i', 'res',
           'resid', 'value', 'x', 'result', 'color', 'drawable', 'text', 'string', 'str', 's', 'this', 'dialog', 'a', 'b',
           'c', 'd', 'e', 'f', 'g', 'h', 'icon', 'image', 'title', 'message', 'name', 'label', 'col', 'inflate2',
           'inflate3', 'holder', 'binding', 'activity', 'context', 'ctx', 'resources', 'getresources', 'intent', 'theme',
           'style', 'bundle', 'put_extra', 'getstring', 'getcolor', 'color2', 'builder'}


def assigned_var(stmt):
    m = re.search(r'(?:\b(?:val|var)\s+|\b[A-Z][\w.<>\[\]]*\s+|\bthis\.|\b)(\w+)\s*(?::\s*[\w.<>?]+\s*)?=(?!=)', stmt)
    return m.group(1) if m else None


def num_name(ref, ctx_next):
    """A name judged from the use of numeric id `ref` (without uniqueness)."""
    s = ref.src; a, b = s.stmt_at(ref.pos); stmt = s.text[a:b]
    cls = snake(s.stem)
    t = ref.rtype
    var = assigned_var(stmt)
    if t == 'id' and var and re.match(r'(?i)^(missing\w*|child|view)?id\d*$|^missing\w*$', var):
        # a variable that only tracks the id (for the error message): the look-up after it names the view
        var = assigned_var(ctx_next) if ctx_next else None
        if not var: return None
    if t == 'id':
        m = re.search(r'(?:replace|add)\s*\(\s*$', s.text[max(0, ref.pos - 40):ref.pos])
        if m: return cls + '_fragment_container'
        if var and var.lower() not in GENERIC: return snake(var)
        tm = re.search(r'<\s*(\w+)\s*>\s*\(', stmt) or re.search(r'\(\s*(\w+)\s*\)\s*[\w.]*find', stmt)
        if tm and tm.group(1) != 'View': return cls + '_' + snake(tm.group(1))
        return cls + '_view'
    if t == 'layout':
        base = re.sub(r'(Binding\d*|Activity|Fragment|Dialog|Adapter\d*|Holder|ViewHolder|Sheet)$', '', s.stem) or s.stem
        if s.stem.endswith(tuple('Binding%s' % d for d in ['', '2', '3'])): return snake(base)
        kind = 'activity' if 'Activity' in s.stem else 'fragment' if 'Fragment' in s.stem else \
            'dialog' if 'Dialog' in s.stem or 'Sheet' in s.stem else \
            'item' if re.search(r'Adapter|Holder|List', s.stem) else 'view'
        return kind + '_' + snake(base) + ('_' + snake(var) if var and var.lower() not in GENERIC and
                                            var.lower() not in ('view', 'rootview') else '')
    if t == 'string':
        if var and var.lower() not in GENERIC: return cls + '_' + snake(var)
        m = re.search(r'\b(set\w+|makeText|putExtra|\w*[Tt]oast\w*|translate|localize|format)\s*\([^()]*$',
                      s.text[max(0, ref.pos - 160):ref.pos])
        if m: return cls + '_' + snake(re.sub(r'^set', '', m.group(1)))
        return cls + '_text'
    if t == 'color':
        if var and var.lower() not in GENERIC: return snake(var)
        m = re.search(r'(\w+)\s*\.\s*(set\w+|setTint)\s*\([^;]*$', s.text[max(0, ref.pos - 160):ref.pos])
        if m: return snake(m.group(1)) + '_' + snake(re.sub(r'^set', '', m.group(2)))
        m = re.search(r'\b(apply\w+|set\w+)\s*\([^;]*$', s.text[max(0, ref.pos - 120):ref.pos])
        if m: return snake(re.sub(r'^(apply|set)', '', m.group(1))) + '_color'
        return cls + '_color'
    if t == 'drawable':
        m = re.search(r'(\w+)\s*\)?\s*\.\s*(setImageResource|setBackgroundResource|setImageDrawable|setBackground'
                      r'|background|setIcon|setCompoundDrawables\w*)\b[^;]*$', s.text[max(0, ref.pos - 200):ref.pos])
        if m and m.group(1).lower() not in GENERIC:
            return ('bg_' if 'ackground' in m.group(2) else 'ic_') + snake(m.group(1))
        if var and var.lower() not in GENERIC: return snake(var)
        return 'ic_' + cls
    if t == 'style':
        if re.search(r'BottomSheetDialog\s*\(', stmt): return cls + '_bottom_sheet_theme'
        if re.search(r'setTheme\s*\(', stmt): return cls + '_theme'
        if re.search(r'setStyle\s*\(', stmt): return cls + '_dialog_style'
        if re.search(r'Dialog\s*\(', stmt): return cls + '_dialog_theme'
        return cls + '_style'
    if var and var.lower() not in GENERIC: return snake(var)
    return cls + '_' + t


# ------------------------------------------------------------------ small files
def png(rgb, size=24):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')


PALETTE = [  # keyword -> colour; first match wins. Text dark on light backgrounds, states told apart.
    (r'transparent', '#00000000'), (r'white', '#FFFFFFFF'), (r'black', '#FF000000'),
    (r'night|dark', '#FF121212'),
    (r'red|error|fail|reject|cancel|wrong|danger|lose|lost|minus|expire|delete', '#FFD32F2F'),
    (r'green|success|win|accept|paid|approve|online|plus|confirm|active', '#FF2E7D32'),
    (r'yellow|orange|gold|star|rating|warn|pending|premium|vip', '#FFF9A825'),
    (r'(un|de|in)select|disable|hint|inactive|grey|gray|line|divider|border|stroke|shadow|off', '#FF9E9E9E'),
    (r'select|check|enable|highlight|focus|press|on\b', '#FF1565C0'),
    (r'status_bar|toolbar|header|primary|theme|app|blue|accent|brand|link|btn|button|tab|purple', '#FF1565C0'),
    (r'bg|background|back|card|surface|window|layout|screen|container', '#FFF5F5F5'),
    (r'text|txt|title|font|label|msg|message|desc|name|price|value', '#FF212121'),
]


def color_for(name):
    n = name.lower()
    for k, v in PALETTE:
        if re.search(k, n): return v
    return '#FF607D8B'


def dimen_for(name):
    n = name.lower()
    if re.search(r'text|font|size_sp|_sp\b', n): return '14sp'
    m = re.search(r'(\d+)$', n)
    if m and int(m.group(1)) <= 400: return m.group(1) + 'dp'
    if re.search(r'height|width|item|image|icon|thumb', n): return '48dp'
    return '8dp'


def xml_escape_text(t):
    t = t.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    t = t.replace("'", "\\'").replace('"', '\\"')
    return t


# ------------------------------------------------------------------ main generator
class Gen:
    def __init__(self, dry):
        self.dry = dry
        self.res_dir = RES
        self.written = collections.Counter()
        self.srcs = load_sources()
        self.by_rel = {s.rel: s for s in self.srcs}
        self.known, self.aar = known_resources()
        self.refs = scan_refs(self.srcs)
        self.cls = Classes(self.srcs)
        self.names = {}        # (type, numeric value) -> name
        self.used_names = collections.defaultdict(set)
        for (t, n) in list(self.known) + list(self.aar):
            self.used_names[t].add(n)
        for r in self.refs:
            if r.num is None: self.used_names[r.rtype].add(r.name)

    # -- names of numeric ids
    def name_numbers(self):
        existing = self.read_public()
        first = {}
        for r in self.refs:
            if r.num is not None: first.setdefault(r.key, []).append(r)
        for key in sorted(first, key=lambda k: (k[0], k[1])):
            t, v = key
            if (t, v) in existing:
                self.names[key] = existing[(t, v)]; continue
            cands = collections.Counter()
            for r in first[key]:
                nxt = self.next_stmt(r)
                nm = num_name(r, nxt)
                if nm: cands[nm] += 1
            if not cands: cands[snake(first[key][0].src.stem) + '_view'] += 1
            base = cands.most_common(1)[0][0][:60].strip('_')
            nm = base; k = 2
            while nm in self.used_names[t]:
                nm = '%s_%d' % (base, k); k += 1
            self.used_names[t].add(nm)
            self.names[key] = nm
        for r in self.refs:
            if r.num is not None: r.name = self.names[r.key]
        log('numeric ids named: %d' % len(self.names))

    def next_stmt(self, r):
        s = r.src; a, b = s.stmt_at(r.pos)
        stmt = s.text[a:b]
        m = re.match(r'\s*(?:int\s+|var\s+|val\s+)?(\w+)\s*=\s*$', s.text[a:r.pos])
        if not m: return None
        var = m.group(1)
        lit = re.escape(s.text[r.pos:r.end])
        mm = re.search(r'[^;\n]*\b(?:find\w*|require\w*)\s*(?:<[^>]*>)?\s*\([^()]*\b(?:%s|%s)\b[^;\n]*' % (re.escape(var), lit),
                       s.text[b:b + 400])
        return mm.group(0) if mm else None

    def read_public(self):
        p = os.path.join(RES, 'values/public.xml'); out = {}
        if os.path.exists(p):
            for m in re.finditer(r'<public type="(\w+)" name="(\w+)" id="(0x[0-9a-fA-F]+)"', open(p).read()):
                out[(m.group(1), int(m.group(3), 16))] = m.group(2)
        return out

    USE_HINTS = [('layout', r'(inflate\w*|setContentView|setupLayoutResource)\s*\([^;]*$'),
                 ('id', r'(find\w*|require\w*|missingView|replace|getResourceName)\s*(<[^>]*>)?\s*\([^;]*$|\.id\s*==\s*$|\b\w*[iI]d\s*=\s*$'),
                 ('string', r'(getString|setTitle|setMessage|setText|setPositiveButton|setNegativeButton|makeText)\s*\([^;]*$'),
                 ('color', r'(getColor|setTextColor|setBackgroundColor|Inset|StatusBarColor)\w*\s*\([^;]*$'),
                 ('drawable', r'(setImageResource|setBackgroundResource|getDrawable|setImageDrawable)\s*\([^;]*$'),
                 ('dimen', r'getDimension\w*\s*\([^;]*$'), ('mipmap', r'decodeResource\s*\([^;]*$'),
                 ('style', r'(setTheme|Dialog|setStyle)\s*\([^;]*$')]

    def check_type_bytes(self):
        """Log, per type byte, what the code does with its literals (the evidence for TYPE_BYTES)."""
        tally = collections.defaultdict(collections.Counter)
        for r in self.refs:
            if r.num is None: continue
            before = r.src.text[r.src.text.rfind('\n', 0, r.pos) + 1:r.pos]
            hint = next((t for t, pat in self.USE_HINTS if re.search(pat, before)), 'other')
            tally[(r.num >> 16) & 0xff][hint] += 1
        for b in sorted(tally):
            log('type byte 0x%02x -> %s; uses: %s' % (b, TYPE_BYTES[b], ', '.join('%s %d' % kv for kv in tally[b].most_common())))

    # -- writing
    def write_file(self, rel, data, kind):
        p = os.path.join(RES, rel)
        if os.path.exists(p): return False
        self.written[kind] += 1
        if self.dry: return True
        os.makedirs(os.path.dirname(p), exist_ok=True)
        with open(p, 'wb' if isinstance(data, bytes) else 'w', encoding=None if isinstance(data, bytes) else 'utf-8') as f:
            f.write(data)
        return True

    def add_values(self, rel, entries, kind):
        """entries: list of (name-key, xml line). Lines whose key is already in the file are skipped."""
        p = os.path.join(RES, rel)
        old = open(p, encoding='utf-8').read() if os.path.exists(p) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
        new = [line for key, line in entries if ('name="%s"' % key) not in old]
        if not new: return
        self.written[kind] += len(new)
        if self.dry: return
        i = old.rfind('</resources>')
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'w', encoding='utf-8').write(old[:i] + ''.join('    %s\n' % l for l in new) + old[i:])

    def missing(self, t):
        """Referenced (type, name) of type t that nobody defines, with their refs."""
        out = collections.OrderedDict()
        for r in self.refs:
            if r.rtype != t: continue
            if r.num is None and ((t, r.name) in self.known or (t, r.name) in self.aar): continue
            out.setdefault(r.name, []).append(r)
        return out

    # -- stage 1: ids + public.xml
    def gen_ids_public(self):
        ids = self.missing('id')
        self.add_values('values/ids.xml', [(n, '<item type="id" name="%s"/>' % n) for n in ids], 'id')
        ent = []
        for (t, v), n in sorted(self.names.items(), key=lambda kv: kv[0][1]):
            ent.append((n, '<public type="%s" name="%s" id="0x%08x"/>' % (t, n, v)))
        self.add_values('values/public.xml', ent, 'public')

    # -- stage 2: strings, colors, dimens, bools, integers, arrays
    def gen_values(self):
        ent = []
        for n, rs in self.missing('string').items():
            if rs[0].num is not None:
                text = n
            else:
                text = words(n).capitalize()
            nargs = max(self.format_args(r) for r in rs)
            if nargs: text += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(nargs))
            ent.append((n, '<string name="%s">%s</string>' % (n, xml_escape_text(text))))
        self.add_values('values/strings.xml', ent, 'string')
        self.add_values('values/colors.xml', [(n, '<color name="%s">%s</color>' % (n, color_for(n)))
                                              for n in self.missing('color')], 'color')
        self.add_values('values/dimens.xml', [(n, '<dimen name="%s">%s</dimen>' % (n, dimen_for(n)))
                                              for n in self.missing('dimen')], 'dimen')
        self.add_values('values/bools.xml', [(n, '<bool name="%s">%s</bool>' % (n, 'false' if re.search(r'tablet|land|large|debug', n, re.I) else 'true'))
                                             for n in self.missing('bool')], 'bool')
        self.add_values('values/integers.xml', [(n, '<integer name="%s">1</integer>' % n)
                                                for n in self.missing('integer')], 'integer')
        arr = []
        for n in self.missing('array'):
            items = ''.join('<item>%s %d</item>' % (words(n).capitalize(), i) for i in (1, 2, 3))
            arr.append((n, '<string-array name="%s">%s</string-array>' % (n, items)))
        self.add_values('values/arrays.xml', arr, 'array')

    def format_args(self, r):
        """How many values the code passes when it formats string r: getString(R.string.x, a, b),
        String.format([translate(..,] getString(R.string.x)[)], a, b) and Kotlin's getString(..).format(a)."""
        from gen_layouts import enclosing_call, split_args
        t = r.src.text; pos = r.pos
        for depth in range(4):
            c = enclosing_call(t, pos)
            if not c: return 0
            name, recv, op, cl, gen, start = c
            args = split_args(t, op + 1, cl)
            k = next((i for i, (a, b) in enumerate(args) if a <= pos <= b), 0)
            if name == 'format' and recv in ('String', 'java.lang.String', ''):
                first = 1 if re.search(r'Locale', t[args[0][0]:args[0][1]]) else 0
                return len(args) - 1 - first if k == first else 0
            if name in ('getString', 'getText') and depth == 0 and len(args) > 1 and k == 0:
                return len(args) - 1
            m = re.match(r'\s*\)?\s*\.\s*format\s*\(', t[cl + 1:cl + 40])
            if m:
                p2 = cl + 1 + m.end()
                a2 = split_args(t, p2, self.close_paren(t, p2))
                return len([x for x in a2 if t[x[0]:x[1]].strip()])
            if name in ('getString', 'getText', 'translate', 'localize', 'getTranslation', 'str', 'tr') or depth == 0:
                pos = start
                continue
            return 0
        return 0

    def close_paren(self, t, pos):
        depth = 1; i = pos
        while i < len(t) and depth:
            if t[i] in '([': depth += 1
            elif t[i] in ')]': depth -= 1
            i += 1
        return i - 1 if depth == 0 else None

    def call_args(self, t, pos):
        """Args of the call whose '(' precedes pos (pos inside the parens)."""
        i = pos
        while i > 0 and t[i - 1] != '(':
            if t[i - 1] in ';{}': return None
            i -= 1
        end = self.close_paren(t, i)
        if end is None: return None
        inner = t[i:end]; out = []; depth = 0; cur = ''
        for ch in inner:
            if ch in '([{<' and ch != '<': depth += 1
            if ch in ')]}': depth -= 1
            if ch == ',' and depth == 0: out.append(cur); cur = ''
            else: cur += ch
        if cur.strip(): out.append(cur)
        return out

    # -- stage 3: drawables, mipmaps
    IMAGE_USE = re.compile(r'(setImageResource|setImageDrawable|setIcon|setSmallIcon|setLargeIcon|decodeResource|placeholder'
                           r'|error|setNavigationIcon|setLogo|load|ImageSpan|setCompoundDrawables\w*|Icon|icon|fallback'
                           r'|BitmapDescriptorFactory|fromResource)\b')

    def gen_drawables(self):
        for t in ('drawable', 'mipmap'):
            for n, rs in self.missing(t).items():
                col = color_for(n)
                rgb = tuple(int(col[i:i + 2], 16) for i in (3, 5, 7))
                uses = ' '.join(r.src.text[max(0, r.pos - 120):r.end + 40] for r in rs)
                cast = re.search(r'\bas\??\s+(\w+Drawable)\b|\((\w+Drawable)\)', uses)
                cast = (cast.group(1) or cast.group(2)) if cast else None
                if t == 'mipmap' or cast == 'BitmapDrawable' or (self.IMAGE_USE.search(uses) and cast != 'GradientDrawable'):
                    self.write_file('%s/%s.png' % ('mipmap-mdpi' if t == 'mipmap' else 'drawable', n), png(rgb), t + '.png')
                elif cast == 'LayerDrawable':
                    # a progress drawable: background and progress layers (GradientDrawable, ScaleDrawable of one)
                    self.write_file('drawable/%s.xml' % n,
                                    '<?xml version="1.0" encoding="utf-8"?>\n'
                                    '<layer-list xmlns:android="http://schemas.android.com/apk/res/android">\n'
                                    '    <item android:id="@android:id/background"><shape><solid android:color="#FF9E9E9E"/></shape></item>\n'
                                    '    <item android:id="@android:id/progress"><scale android:scaleWidth="100%%"><shape><solid android:color="%s"/></shape></scale></item>\n'
                                    '</layer-list>\n' % col, t + '.xml')
                else:
                    if cast not in (None, 'GradientDrawable', 'Drawable'):
                        log('GUESS drawable %s cast to %s: shape written' % (n, cast))
                    self.write_file('drawable/%s.xml' % n,
                                    '<?xml version="1.0" encoding="utf-8"?>\n'
                                    '<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="rectangle">\n'
                                    '    <solid android:color="%s"/>\n</shape>\n' % col, t + '.xml')


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--dry-run', action='store_true')
    ap.add_argument('--log', default=os.path.join(ROOT, 'build/tools/gen_res.log'))
    ap.add_argument('--stages', default='ids,values,drawables,layouts,rest')
    a = ap.parse_args()
    g = Gen(a.dry_run)
    g.check_type_bytes()
    g.name_numbers()
    st = a.stages.split(',')
    if 'ids' in st: g.gen_ids_public()
    if 'values' in st: g.gen_values()
    if 'drawables' in st: g.gen_drawables()
    if 'layouts' in st:
        import gen_layouts
        gen_layouts.run(g)
        g.add_values('values/ids.xml', [(n, '<item type="id" name="%s"/>' % n) for n in g.binding_ids
                                        if ('id', n) not in g.known and ('id', n) not in g.aar], 'id')
    if 'rest' in st:
        import gen_rest
        gen_rest.run(g)
    for k, v in sorted(g.written.items()): log('written %-14s %d' % (k, v))
    open(a.log, 'w').write('\n'.join(LOG) + '\n')
    print('\n'.join(l for l in LOG if l.startswith('written')))
    print('log: %s (%d lines)' % (os.path.relpath(a.log, ROOT), len(LOG)))


if __name__ == '__main__':
    sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
    sys.modules['gen_res'] = sys.modules['__main__']
    main()
