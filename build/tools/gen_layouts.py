"""Layouts for gen_res.py: which ids go in which layout, of which class, judged from the code.

A layout is "inflated" at a site (setContentView / inflate / View.inflate / any call taking the layout id); an id is
"looked up" at a call named find*/require* (findViewById, ViewBindings.findChildViewById, ...).  A look-up goes to
  1  the layout whose inflated view is the receiver variable (or under the view found by id that the variable holds),
  2  the layouts that its file sets as content (setContentView / returned from onCreateView),
  3  the layouts of the classes that construct/bind this class with a view, `this`, or a typed parameter,
  4  all layouts inflated in its file.
The lowest number wins inside a layout; ids no rule reaches are logged UNRESOLVED (they still exist in ids.xml)."""
import re, os, collections
from gen_res import log, snake

LOOKUP = re.compile(r'^(find\w*|require\w*|get\w*View\w*|\w*[Vv]iewById\w*|\w*[Cc]hild\w*|missingView|bindView|\$)$')
SELF_RECV = re.compile(r'^(|this|this@\w+|window|getWindow\(\)|activity|mActivity|requireActivity\(\)|getActivity\(\)!?!?'
                       r'|activity!!|requireView\(\)|getView\(\)|view\?|view!!|mContext|context)$')
ABSTRACT_MAP = {'android.view.ViewGroup': 'android.widget.FrameLayout', 'android.widget.AbsListView': 'android.widget.ListView',
                'android.widget.AdapterView': 'android.widget.ListView', 'android.widget.CompoundButton': 'android.widget.CheckBox',
                'android.widget.AbsSeekBar': 'android.widget.SeekBar', 'android.widget.ViewAnimator': 'android.widget.ViewFlipper',
                'android.widget.AbsSpinner': 'android.widget.Spinner', 'android.widget.Checkable': 'android.widget.CheckBox'}
SUPPORT_MAP = [('android.support.v7.widget.CardView', 'androidx.cardview.widget.CardView'),
               ('android.support.v7.widget.RecyclerView', 'androidx.recyclerview.widget.RecyclerView'),
               ('android.support.v7.widget.SearchView.', 'androidx.appcompat.widget.SearchView$'),
               ('android.support.v7.widget.', 'androidx.appcompat.widget.'),
               ('android.support.v4.view.ViewPager', 'androidx.viewpager.widget.ViewPager'),
               ('android.support.v4.widget.NestedScrollView', 'androidx.core.widget.NestedScrollView'),
               ('android.support.v4.widget.SwipeRefreshLayout', 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout'),
               ('android.support.design.widget.TabLayout', 'com.google.android.material.tabs.TabLayout'),
               ('android.support.design.widget.', 'com.google.android.material.'),
               ('android.support.constraint.', 'androidx.constraintlayout.widget.')]
NO_CHILDREN = ('android.widget.AdapterView', 'androidx.recyclerview.widget.RecyclerView', 'androidx.viewpager.widget.ViewPager',
               'androidx.viewpager2.widget.ViewPager2', 'com.google.android.material.tabs.TabLayout',
               'android.widget.ScrollView', 'android.widget.HorizontalScrollView', 'androidx.core.widget.NestedScrollView',
               'androidx.swiperefreshlayout.widget.SwipeRefreshLayout', 'android.webkit.WebView')
ONE_CHILD = ('android.widget.ScrollView', 'android.widget.HorizontalScrollView', 'androidx.core.widget.NestedScrollView',
             'androidx.swiperefreshlayout.widget.SwipeRefreshLayout')


class Site:
    def __init__(self, **k): self.__dict__.update(k)


def enclosing_call(t, pos):
    """(name, receiver text, '(' index, ')' index, generic) of the innermost call whose argument list holds pos."""
    depth = 0; i = pos - 1
    while i >= 0:
        ch = t[i]
        if ch in ')]': depth += 1
        elif ch in '([':
            if depth == 0:
                if ch == '[': return None
                j = i; k = j
                gen = None
                while k > 0 and t[k - 1] in ' \t': k -= 1
                if t[k - 1] == '>':
                    lt = t.rfind('<', 0, k - 1)
                    if lt > 0: gen = t[lt + 1:k - 1].strip(); k = lt
                m = re.search(r'([\w$]+)\s*$', t[max(0, k - 80):k])
                if not m: return None
                name = m.group(1); ns = k - len(t[max(0, k - 80):k]) + m.start()
                recv, rstart = receiver(t, ns)
                close = close_paren(t, i + 1)
                return name, recv, i, close, gen, rstart
            depth -= 1
        elif ch in ';{}' and depth == 0:
            return None
        i -= 1
    return None


def receiver(t, ns):
    """The receiver expression written before `.name(` that starts at ns: (text, start)."""
    j = ns
    while j > 0 and t[j - 1] in ' \t\n': j -= 1
    if j == 0 or t[j - 1] != '.': return '', ns
    j -= 1
    if j > 0 and t[j - 1] == '?': j -= 1
    while j > 0 and t[j - 1] in ' \t\n': j -= 1
    end = j; depth = 0
    while j > 0:
        ch = t[j - 1]
        if ch in ')]':
            depth += 1
        elif ch in '([':
            if depth == 0: break
            depth -= 1
        elif depth == 0 and not (ch.isalnum() or ch in '_.$@!?'):
            if ch in ' \t\n' and t[j] == '.':      # a call chain continued on the next line
                while j > 0 and t[j - 1] in ' \t\n': j -= 1
                continue
            break
        j -= 1
    m = re.match(r'\(\s*[A-Z][\w.]*\s*\)\s*', t[j:end])     # `(Cast) view.find..`: the cast is not the receiver
    if m: j += m.end()
    return re.sub(r'\s+', '', t[j:end]), j


def close_paren(t, pos):
    depth = 1; i = pos
    while i < len(t) and depth:
        if t[i] in '([': depth += 1
        elif t[i] in ')]': depth -= 1
        i += 1
    return i - 1 if depth == 0 else len(t) - 1


def split_args(t, a, b):
    out = []; depth = 0; cur = a
    for i in range(a, b):
        ch = t[i]
        if ch in '([{': depth += 1
        elif ch in ')]}': depth -= 1
        elif ch == ',' and depth == 0: out.append((cur, i)); cur = i + 1
    out.append((cur, b))
    return out


class Layouts:
    def __init__(self, g):
        self.g = g; self.C = g.cls
        self.sites = collections.defaultdict(list)      # src.rel -> [Site]
        self.lookups = collections.defaultdict(list)    # src.rel -> [Site]
        self.others = collections.defaultdict(list)     # src.rel -> [Ref] (ids not looked up)
        self.class_spans = {}
        self.cache = {}; self.words = None

    # ---------------------------------------------------------------- collection
    def collect(self):
        for r in self.g.refs:
            if r.rtype == 'layout': self.add_site(r)
        for r in self.g.refs:
            if r.rtype == 'id': self.add_lookup(r)
        self.generated_bindings()
        self.synthetics()

    SYN_STOP = {'super', 'this', 'intent', 'bundle', 'fragment', 'supportFragmentManager', 'window', 'resources', 'e', 'it',
                'view', 'context', 'binding', 'args', 'arguments', 'activity', 'dialog', 'handler', 'adapter', 'layoutManager',
                'savedInstanceState', 'data', 'result', 'images', 'list', 'items', 'application', 'applicationContext'}

    def synthetics(self):
        """kotlinx.android.synthetic (import ...synthetic.main.<layout>.*): views named as their ids and used bare.
        The plugin is gone with Kotlin 2: the code must look these up itself; the layout holds them."""
        for s in self.g.srcs:
            for imp in s.imports:
                m = re.match(r'kotlinx\.android\.synthetic\.main\.(\w+)\.\*$', imp)
                if not m: continue
                layout = m.group(1)
                declared = set(re.findall(r'\b(?:val|var|fun|class|object)\s+(\w+)', s.text)) | \
                    set(re.findall(r'[(,]\s*(\w+)\s*:', s.text))
                for f in re.finditer(r'(?<![\w.])([a-z]\w*)\s*\??\.\s*(\w+)', s.text):
                    name = f.group(1)
                    if name in declared or name in self.SYN_STOP: continue
                    if not ('_' in name or re.search(r'[a-z][A-Z]', name)): continue
                    typ = None
                    for pat, fq in self.MEMBER_TYPES:
                        if re.match(pat, s.text[f.end(1):f.end(1) + 40].replace('?', '')): typ = fq; break
                    self.g.binding_ids.setdefault(name, layout)
                    self.lookups[s.rel].append(Site(ref=None, src=s, pos=f.start(), key=name, recv='', type=typ,
                                                    var=None, frag=None, prec_hint=None))
                log('CODE CHANGE %s uses kotlinx.android.synthetic (layout %s): no such plugin with Kotlin 2; '
                    'its views are in the layout under their ids' % (s.rel, layout))

    MEMBER_TYPES = [(r'\.(layoutManager|adapter|addOnScrollListener|setLayoutManager|setAdapter|smoothScrollToPosition)\b', 'androidx.recyclerview.widget.RecyclerView'),
                    (r'\.(setOnRefreshListener|isRefreshing)\b', 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout'),
                    (r'\.(setImageResource|setImageDrawable|setImageBitmap)\b', 'android.widget.ImageView'),
                    (r'\.(text|setText|setTextColor|textSize)\b', 'android.widget.TextView')]

    def generated_bindings(self):
        """View binding classes that the Android build would generate from a layout (import ...databinding.XBinding,
        class absent): layout x, and an id per field the code reads (named as the field)."""
        self.g.binding_ids = collections.OrderedDict()
        for s in self.g.srcs:
            for imp in s.imports:
                m = re.match(r'[\w.]*\.databinding\.(\w+)Binding$', imp)
                if not m or imp in self.C.proj: continue
                layout = snake(m.group(1))
                for mm in re.finditer(r'(?:(\w+)\s*=\s*)?\b%sBinding\s*\.\s*inflate\s*\(' % m.group(1), s.text):
                    var = mm.group(1) or 'binding'
                    kind = 'content' if re.search(r'setContentView\s*\(\s*%s\s*\.\s*root|return\s+%s\s*\.\s*root' % (var, var), s.text) else 'other'
                    site = Site(ref=None, src=s, pos=mm.start(), key=layout, kind=kind, recv=None, var=var, cast=None)
                    self.sites[s.rel].append(site)
                    for f in re.finditer(r'\b%s\s*\.\s*(\w+)' % re.escape(var), s.text):
                        field = f.group(1)
                        if field in ('root', 'getRoot', 'inflate', 'bind', 'executePendingBindings', 'lifecycleOwner', 'unbind'): continue
                        typ = None
                        for pat, fq in self.MEMBER_TYPES:
                            if re.match(pat, s.text[f.end():f.end() + 40]): typ = fq; break
                        self.g.binding_ids.setdefault(field, layout)
                        self.lookups[s.rel].append(Site(ref=None, src=s, pos=f.start(), key=field, recv=var, type=typ,
                                                        var=None, frag=None, prec_hint=None))
                    log('GUESS generated binding %sBinding (%s): layout %s, ids = its fields' % (m.group(1), s.rel, layout))

    def add_site(self, r):
        s = r.src; t = s.text
        c = enclosing_call(t, r.pos)
        a, b = s.stmt_at(r.pos)
        stmt = t[a:b]
        kind = 'other'; recv = None; var = None; cast = None
        if c:
            name, recv, op, cl, gen, start = c
            if name == 'setContentView': kind = 'content'
            before = t[a:start]
            m = re.search(r'\(\s*([\w.]+)\s*\)\s*$', before)
            if m and m.group(1)[0].isupper(): cast = m.group(1)
            m = re.match(r'\s*\)?\s*as\??\s+([\w.]+)', t[cl + 1:cl + 80])
            if m: cast = m.group(1)
            if '=' in before and not re.search(r'==|!=|<=|>=', before.split('=')[0] + '='):
                var = self.lhs(before)
            if re.match(r'\s*return\b', before): kind = 'content'
        if var is None and re.search(r'\b(?:val|var)\s+(\w+)\s*(?::[^=]+)?=\s*$', t[a:r.pos]):
            var = re.search(r'\b(?:val|var)\s+(\w+)', t[a:r.pos]).group(1)
        if var and not cast:
            m = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*%s\b(?!\s*\.)' % re.escape(var), t[b:b + 6000]) or \
                re.search(r'\b%s\s+as\s+([A-Z][\w.]*)' % re.escape(var), t[b:b + 6000])
            if m and not re.search(r'\b(View|Object|Any)$', m.group(1)): cast = m.group(1)
        castfq = self.C.resolve(cast, s) if cast else None
        if castfq and not self.C.is_view(castfq): castfq = None
        self.sites[s.rel].append(Site(ref=r, src=s, pos=r.pos, key=r.name, kind=kind, recv=recv, var=var, cast=castfq))

    def lhs(self, before):
        m = re.search(r'(?:\b(?:val|var)\s+|\b[A-Z][\w.<>]*\s+|\bthis\.|\b)(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*[^=]*$', before)
        return m.group(1) if m else None

    def add_lookup(self, r):
        s = r.src; t = s.text
        c = enclosing_call(t, r.pos)
        a, b = s.stmt_at(r.pos)
        if c and c[0] in ('findFragmentById', 'findFragmentByTag'):
            # a fragment in the layout (or a ViewPager whose pages are tagged "android:switcher:<id>:<n>")
            recv = re.sub(r'\.?\s*(getSupportFragmentManager\(\)|supportFragmentManager|getChildFragmentManager\(\)|'
                          r'childFragmentManager|getFragmentManager\(\)|fragmentManager|parentFragmentManager|'
                          r'getParentFragmentManager\(\))[!?]*$', '', c[1])
            if c[0] == 'findFragmentByTag':
                if 'android:switcher:' not in s.raw[c[2]:c[3]]:
                    self.others[s.rel].append(r); return
                self.lookups[s.rel].append(Site(ref=r, src=s, pos=r.pos, key=r.name, recv=recv,
                                                 type='androidx.viewpager.widget.ViewPager', var=None, frag=None, prec_hint=None))
                return
            m = re.search(r'\(\s*([\w.]+)\s*\)\s*[\w.()]*$', t[a:c[5]]) or re.match(r'\s*\)?\s*as\??\s+([\w.]+)', t[c[3] + 1:c[3] + 80])
            frag = self.C.resolve(m.group(1), s) if m else None
            if frag and not self.C.known(frag):
                log('GUESS fragment %s for id %s is not in the tree or the jars: a FrameLayout' % (frag, r.name)); frag = None
            self.lookups[s.rel].append(Site(ref=r, src=s, pos=r.pos, key=r.name, recv=recv,
                                             type='android.widget.FrameLayout' if not frag else None,
                                             var=None, frag=frag, prec_hint=None))
            return
        if c is None or not LOOKUP.match(c[0]):
            # `id = N;` followed by a look-up that passes id
            m = re.match(r'\s*(?:int\s+|var\s+|val\s+)?(\w+)\s*=\s*$', t[a:r.pos])
            if m:
                var = m.group(1)
                mm = re.search(r'\b([\w$]+)\s*(?:<[^<>]*>)?\s*\([^()]*\b%s\b' % re.escape(var), t[r.end:r.end + 500])
                if mm and LOOKUP.match(mm.group(1)):
                    p = r.end + mm.end() - 1
                    c2 = enclosing_call(t, p)
                    if c2 and LOOKUP.match(c2[0]):
                        return self.lookup_from_call(r, c2, p)
            if c and c[0] in ('replace', 'add') and t[c[2] + 1:r.pos].strip() == '':
                self.lookups[s.rel].append(Site(ref=r, src=s, pos=r.pos, key=r.name, recv='', type='android.widget.FrameLayout',
                                                 var=None, frag=None, prec_hint=None))
                return
            self.others[s.rel].append(r)
            return
        self.lookup_from_call(r, c, r.pos)

    def lookup_from_call(self, r, c, p):
        s = r.src; t = s.text
        name, recv, op, cl, gen, start = c
        args = split_args(t, op + 1, cl)
        first = t[args[0][0]:args[0][1]].strip()
        if (name == 'findChildViewById' or not recv or recv in ('ViewBindings',) or recv[0].isupper()) and len(args) > 1 \
                and not (args[0][0] <= p <= args[0][1]):
            recv = first
        if recv and recv[0].isupper() and '.' not in recv and len(args) == 1: recv = ''
        a, b = s.stmt_at(p)
        typ = None
        m = re.match(r'\s*\)?\s*as\??\s+([\w.]+)', t[cl + 1:cl + 80])
        if m: typ = m.group(1)
        if not typ:
            m = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*$', t[a:start])
            if m: typ = m.group(1)
        if not typ and gen and gen not in ('View', 'View?', 'T'): typ = gen
        var = self.lhs(t[a:start]) if '=' in t[a:start] else None
        if var and re.search(r'[!=<>]=\s*$|==', t[a:start]): var = None
        if not typ and var:
            m = re.search(r'(?:\b([A-Z][\w.]*)(?:<[^>]*>)?\s+%s\s*=|\b(?:val|var)\s+%s\s*:\s*([\w.]+))' % (var, var), t[a:start])
            if m: typ = m.group(1) or m.group(2)
            if not typ:
                m = re.search(r'(?:\b([A-Z][\w.]*)\s+%s\s*[;=]|\b(?:val|var)\s+%s\s*:\s*([\w.]+))' % (var, var), t)
                if m: typ = m.group(1) or m.group(2)
        if typ in ('View', 'T', 'Object', 'Any'): typ = None
        fq = self.C.resolve(typ, s) if typ else None
        if typ and not fq:
            log('GUESS type %s (not found) for id %s in %s' % (typ, r.name, s.rel))
            fq = typ if '.' in typ else None
        if fq and fq in self.C.proj or (fq and self.C.known(fq)):
            if not self.C.is_view(fq) and fq not in self.C.iface: fq = None
        self.lookups[s.rel].append(Site(ref=r, src=s, pos=p, key=r.name, recv=recv or '', type=fq, var=var, frag=None,
                                        prec_hint=None))

    # ---------------------------------------------------------------- resolution
    def spans(self, s):
        if s.rel not in self.class_spans:
            out = []
            for m in re.finditer(r'\b(?:class|object|interface)\s+(\w+)[^{;]*?\{', s.text):
                if re.search(r'\bfun\s*$|=\s*$', s.text[max(0, m.start() - 10):m.start()]): continue
                end = close_brace(s.text, m.end())
                out.append((m.start(), end, m.group(1)))
            self.class_spans[s.rel] = out
        return self.class_spans[s.rel]

    def enclosing_class(self, s, pos):
        best = None
        for a, b, n in self.spans(s):
            if a <= pos <= b and (best is None or a > best[0]): best = (a, b, n)
        return best

    def self_layouts(self, s, depth=0, seen=None, pos=None):
        """[(layout, parent, prec)] for `this` in file s."""
        sites = self.sites.get(s.rel, [])
        content = [(x.key, None, 2) for x in sites if x.kind == 'content' and (not x.recv or SELF_RECV.match(x.recv))]
        if content: return content
        if sites: return [(x.key, None, 4) for x in sites]
        if depth >= 2: return []
        out = []
        if pos is not None:
            # a base class method (initNotificationData()) looks up views of the screens that call it
            meth = None
            for m in re.finditer(r'\bfun\s+(\w+)\s*\(|\b(?:void|public|protected|private|final)\s+(?:[\w<>\[\]]+\s+)?(\w+)\s*\([^;{}()]*\)\s*(?:throws[^{]*)?\{', s.text[:pos]):
                meth = m.group(1) or m.group(2)
            if meth and meth not in ('onCreate', 'onResume', 'onStart', 'onCreateView', 'onViewCreated', 'run', 'onClick', 'invoke'):
                pat = re.compile(r'(?<![\w.])(?:super\.|this\.)?%s\s*\(' % re.escape(meth))
                if self.words is None: self.build_words()
                for o in self.words.get(meth, []):
                    if o is s: continue
                    for m in pat.finditer(o.text):
                        if re.search(r'\b(fun|void)\s+$', o.text[max(0, m.start() - 10):m.start()]): continue
                        out += [(L, par, max(p, 3)) for (L, par, p) in self.self_layouts(o, depth + 1, seen)]
                        break
        return out or self.callers_of(s, None, None, None, depth + 1, seen)

    def build_words(self):
        self.words = collections.defaultdict(list)
        for o in self.g.srcs:
            for w in set(re.findall(r'\w+', o.text)): self.words[w].append(o)

    def resolve(self, s, recv, pos, depth=0, seen=None):
        recv = recv.strip()
        if recv.startswith('this.'): recv = recv[5:]
        recv = recv.rstrip('!?')
        if re.match(r'^\w+$', recv) and SELF_RECV.match(recv):
            # `activity` / `context` held by a helper class: the class it is declared as
            fq = self.typed_var(s, recv, pos)
            if fq and fq in self.C.proj and self.C.proj[fq][0] is not s and not self.C.is_view(fq):
                res = self.self_layouts(self.C.proj[fq][0], depth + 1, seen)
                if res: return [(L, par, max(p, 3)) for (L, par, p) in res]
        if SELF_RECV.match(recv) or recv in ('rootView', 'mView', 'fragmentView') and not self.var_source(s, recv, pos):
            return self.self_layouts(s, depth, seen, pos)
        name = re.split(r'[.(]', recv)[-1] if '.' in recv or '(' in recv else recv
        if recv.endswith('.root') or recv.endswith('.getRoot()'): name = recv.split('.')[0]
        if name == 'itemView' and not self.var_source(s, name, pos):
            return self.param_targets(s, 'itemView', pos, depth, seen) or self.self_layouts(s, depth, seen)
        src = self.var_source(s, name, pos)
        if src:
            if src[0] == 'site': return [(src[1].key, None, 1)]
            lk = src[1]
            if lk.type is not None and not self.is_group(lk.type) and not self.C.is_sub(lk.type, 'android.view.View'):
                pass
            outer = self.resolve(s, lk.recv, lk.pos, depth, seen)
            return [(L, lk.key, max(p, 1)) for (L, par, p) in outer]
        return self.param_targets(s, name, pos, depth, seen)

    def var_source(self, s, name, pos):
        if not name or not re.match(r'^\w+$', name): return None
        cands = [('site', x) for x in self.sites.get(s.rel, []) if x.var == name or
                 (x.kind == 'content' and x.recv and re.split(r'[.?!]+', x.recv.strip('!?'))[-1] == name)] + \
                [('lookup', x) for x in self.lookups.get(s.rel, []) if x.var == name]
        if not cands:
            cands = self.dialog_content(s, name)
        if not cands and len(name) > 6 and name.lower() not in ('dialog', 'rootview', 'itemview', 'convertview'):
            cands = [('site', x) for o in self.sites.values() for x in o
                     if x.kind == 'content' and x.recv and re.split(r'[.?!]+', x.recv.strip('!?'))[-1] == name]
            if not cands:
                for o in self.words.get(name, []) if self.words else []:
                    cands += self.dialog_content(o, name)
        if not cands: return None
        before = [c for c in cands if c[1].pos < pos]
        return max(before, key=lambda c: c[1].pos) if before else min(cands, key=lambda c: c[1].pos)

    def typed_var(self, s, name, pos):
        """FQN of the class that variable `name` is declared as (parameter, field or local cast) before pos."""
        cl = self.enclosing_class(s, pos)
        a = cl[0] if cl else 0
        region = s.text[a:cl[1] if cl else len(s.text)]
        typ = None; best = -1
        pats = [r'[(,]\s*(?:(?:private|public|protected|internal|override)\s+)*(?:val\s+|var\s+)?%s\s*:\s*([\w.]+)',
                r'\b(?:val|var)\s+%s\s*:\s*([\w.]+)', r'\b(?:val|var)\s+%s\s*=\s*[^;\n]*?\bas\??\s+([\w.]+)'] if s.kt else \
               [r'[(,]\s*(?:final\s+)?(?:@\w+\s+)*([\w.]+)\s+%s\s*[,)]', r'\b([A-Z][\w.]*)\s+%s\s*[;=]',
                r'\b%s\s*=\s*\(\s*([A-Z][\w.]*)\s*\)']
        for p in pats:
            for m in re.finditer(p % re.escape(name), region):
                if m.start() + a < pos and m.start() > best: best = m.start(); typ = m.group(1)
            if typ is None:
                for m in re.finditer(p % re.escape(name), region):
                    typ = m.group(1); break
        return self.C.resolve(typ, s) if typ else None

    def dialog_content(self, s, name):
        """`name.setContentView(v)` / `name = Dialog(..).apply { setContentView(v) }` with v an inflated layout."""
        out = []
        for m in re.finditer(r'\b%s\s*[!?]*\s*\.\s*setContentView\s*\(\s*(\w+)|\b%s\s*=\s*[^;\n]*\.\s*apply\s*\{[^}]*?'
                             r'\bsetContentView\s*\(\s*(\w+)' % (re.escape(name), re.escape(name)), s.text):
            v = m.group(1) or m.group(2)
            src = self.var_source_plain(s, v, m.start())
            if src and src[0] == 'site': out.append(src)
        return out

    def var_source_plain(self, s, name, pos):
        cands = [('site', x) for x in self.sites.get(s.rel, []) if x.var == name]
        if not cands: return None
        before = [c for c in cands if c[1].pos < pos]
        return max(before, key=lambda c: c[1].pos) if before else min(cands, key=lambda c: c[1].pos)

    def param_targets(self, s, name, pos, depth, seen):
        cl = self.enclosing_class(s, pos)
        region_a = cl[0] if cl else 0
        region = s.text[region_a:cl[1] if cl else len(s.text)]
        m = None
        for m0 in re.finditer(r'[(,]\s*(?:(?:private|public|protected|internal|override)\s+)*(?:val\s+|var\s+)?%s\s*:\s*([\w.]+)' % re.escape(name) if s.kt
                              else r'[(,]\s*(?:final\s+)?(?:@\w+\s+)*([\w.]+)\s+%s\s*[,)]' % re.escape(name), region):
            if region_a + m0.start() < pos: m = m0
        typ = m.group(1) if m else None
        loc = None
        for m1 in re.finditer(r'\b(?:val|var)\s+%s\s*(?::\s*([\w.]+)\??\s*)?=\s*(?:[^;\n]*?\bas\??\s+([\w.]+))?' % re.escape(name) if s.kt
                              else r'\b([A-Z][\w.]*)\s+%s\s*=\s*(?:\(\s*([\w.]+)\s*\))?' % re.escape(name), s.text[region_a:pos]):
            loc = m1.group(2) or m1.group(1) or loc
        if loc: typ = loc
        fq = self.C.resolve(typ, s) if typ else None
        if fq and fq in self.C.proj and not self.C.is_view(fq):
            other = self.C.proj[fq][0]
            if other is not s:
                res = self.self_layouts(other, depth + 1, seen)
                if res: return [(L, par, max(p, 3)) for (L, par, p) in res]
        if m and depth < 3:
            # the function (or constructor) whose parameter this is, and the parameter's index
            op = region_a + m.start()
            while op > 0 and s.text[op] != '(':
                op -= 1
            depth_ = 0; j = region_a + m.start()
            k = op; idx = 0
            for ch in s.text[op + 1:region_a + m.start() + 1]:
                if ch in '([{<': depth_ += 1
                elif ch in ')]}>': depth_ -= 1
                elif ch == ',' and depth_ == 0: idx += 1
            fn = re.search(r'(\w+)\s*(?:<[^>]*>)?\s*$', s.text[max(0, op - 80):op])
            fn = fn.group(1) if fn else None
            clsname = cl[2] if cl else s.stem
            if fn in (clsname, 'constructor', 'init') or (s.kt and re.search(r'\bclass\s+%s\s*(?:<[^>]*>)?\s*(?:\w+\s+)*(?:constructor\s*)?$' % re.escape(fn or '-'), s.text[max(0, op - 120):op + 1] + '')) \
                    or fn == clsname:
                fn = None
            res = self.callers_of(s, clsname, fn, idx, depth + 1, seen)
            if res: return res
        if self.sites.get(s.rel): return [(x.key, None, 4) for x in self.sites[s.rel]]
        return []

    def callers_of(self, s, clsname, method=None, argidx=None, depth=0, seen=None):
        """Targets for parameter argidx of clsname's constructor (method None) or of clsname.method, from its call
        sites; with argidx None, the call sites' `this` arguments (the file's main class used by another)."""
        clsname = clsname or s.stem
        seen = set(seen or ())
        ck = (clsname, method, argidx)
        if ck in seen: return []
        seen.add(ck)
        if ck in self.cache: return self.cache[ck]
        self.cache[ck] = []
        if self.words is None: self.build_words()
        out = []
        if method:
            pat = re.compile(r'(?<![\w])%s\s*\.\s*%s\s*\(' % (re.escape(clsname), re.escape(method)))
            srcs = self.words.get(clsname, [])
        else:
            pat = re.compile(r'(?<![\w.])(?:new\s+)?%s\s*(?:<[^>]*>)?\s*\(' % re.escape(clsname))
            srcs = self.words.get(clsname, [])
        nested = self.is_nested(s, clsname)
        for o in srcs:
            if o is not s and (nested or re.search(r'\b(?:class|interface|object)\s+%s\b' % re.escape(clsname), o.text)):
                continue    # another class of the same simple name, or a nested class seen only in its file
            for m in pat.finditer(o.text):
                pre = o.text[max(0, m.start() - 30):m.start()]
                if re.search(r'\b(class|fun|interface|object)\s+$|\b(public|private|protected)\s+$', pre): continue
                op = m.end() - 1; cl = close_paren(o.text, op + 1)
                args = split_args(o.text, op + 1, cl)
                if argidx is not None:
                    if argidx >= len(args): continue
                    args = [args[argidx]]
                for a, b in args:
                    arg = o.text[a:b].strip()
                    if not arg: continue
                    res = []
                    if re.match(r'^(this|this@\w+|requireActivity\(\)|getActivity\(\)|activity!*|requireContext\(\)|context)$', arg):
                        res = self.self_layouts(o, depth, seen)
                    elif re.match(r'^[\w.]+!*$', arg):
                        v = arg.rstrip('!').split('.')[-1] if not arg.endswith('.root') else arg.split('.')[0]
                        if argidx is None and not self.var_source(o, v, m.start()): continue
                        res = self.resolve(o, arg, m.start(), depth, seen)
                    else:
                        for x in self.sites.get(o.rel, []):
                            if a <= x.pos <= b: res.append((x.key, None, 1))
                        for x in self.lookups.get(o.rel, []):
                            if a <= x.pos <= b:
                                res += [(L, x.key, p) for (L, par, p) in self.resolve(o, x.recv, x.pos, depth, seen)]
                    out += [(L, par, max(p, 3)) for (L, par, p) in res]
        self.cache[ck] = out
        return out

    def is_nested(self, s, clsname):
        spans = self.spans(s)
        for a, b, n in spans:
            if n == clsname:
                return any(a2 < a and b <= b2 for a2, b2, n2 in spans if n2 != clsname)
        return False

    def is_group(self, fq):
        return fq and self.C.is_sub(fq, 'android.view.ViewGroup')

    # ---------------------------------------------------------------- build + write
    def build(self):
        self.collect()
        trees = collections.OrderedDict()   # layout -> {id: {'req': [(prec, type)], 'parent': (prec, parent), 'frag':..}}
        roots = {}
        for rel, sites in self.sites.items():
            for x in sites:
                trees.setdefault(x.key, collections.OrderedDict())
                if x.cast: roots.setdefault(x.key, set()).add(x.cast)
        unresolved = 0
        for rel, lks in self.lookups.items():
            for x in lks:
                try:
                    targets = self.resolve(x.src, x.recv, x.pos)
                except RecursionError:
                    targets = []
                if not targets and (('id', x.key) in self.g.aar):
                    continue    # a library's id (its own layouts hold it)
                if not targets:
                    unresolved += 1
                    log('UNRESOLVED id %s (%s) looked up on "%s" in %s:%d' % (x.key, x.type or 'View', x.recv, rel,
                                                                            x.src.text.count('\n', 0, x.pos) + 1))
                    continue
                best = min(p for _, _, p in targets)
                for L, par, p in targets:
                    if p != best: continue
                    node = trees.setdefault(L, collections.OrderedDict()).setdefault(x.key, {'req': [], 'parent': None, 'frag': None})
                    node['req'].append((p, x.type))
                    if x.frag: node['frag'] = x.frag
                    if par and par != x.key and (node['parent'] is None or p < node['parent'][0]): node['parent'] = (p, par)
        log('layout look-ups unresolved: %d' % unresolved)
        # menus: ids used (not looked up) in files that inflate a menu
        self.menu_items = collections.defaultdict(list)
        for r in self.g.refs:
            if r.rtype == 'menu':
                ids = [o.name for o in self.others.get(r.src.rel, [])]
                looked = {x.key for x in self.lookups.get(r.src.rel, [])}
                for i in ids:
                    if i not in looked and i not in self.menu_items[r.name]: self.menu_items[r.name].append(i)
        return trees, roots

    def write(self):
        trees, roots = self.build()
        for L, nodes in trees.items():
            if ('layout', L) in self.g.aar or self.g.known.get(('layout', L)) == 'app' and \
                    not os.path.exists(os.path.join(self.g.res_dir, 'layout/%s.xml' % L)): continue
            self.g.write_file('layout/%s.xml' % L, self.layout_xml(L, nodes, roots.get(L, set())), 'layout')

    def pick(self, L, idn, reqs):
        reqs = sorted(reqs, key=lambda r: r[0])
        types = [t for p, t in reqs if t]
        if not types: return 'android.view.View'
        best = types[0]
        for t in types[1:]:
            if t == best: continue
            if self.C.is_sub(t, best): best = t
            elif self.C.is_sub(best, t): pass
            else:
                log('CONFLICT %s/%s: %s vs %s (kept %s)' % (L, idn, best, t, best))
        return best

    def concrete(self, fq):
        for old, new in SUPPORT_MAP:
            if fq.startswith(old):
                log('CODE CHANGE view class %s (old support library) is %s in the layouts' % (fq, new + fq[len(old):]))
                fq = new + fq[len(old):]
        if fq in ABSTRACT_MAP: return ABSTRACT_MAP[fq]
        for c in self.C.chain(fq):
            if c in ABSTRACT_MAP and fq in self.C.abstract: return ABSTRACT_MAP[c]
        if fq in self.C.iface: return 'android.view.View'
        if fq in self.C.abstract:
            log('GUESS abstract view class %s: used as is' % fq)
        if fq in self.C.proj and not self.C.proj[fq][2] and self.C.is_view(fq):
            self.g.no_ctor.add(fq)
        if not self.C.known(fq): self.g.unknown_views.add(fq)
        return fq

    def can_hold(self, fq):
        return self.is_group(fq) and not any(self.C.is_sub(fq, n) for n in NO_CHILDREN)

    def layout_xml(self, L, nodes, rootcasts):
        names = list(nodes)
        typ = {n: self.concrete(self.pick(L, n, nodes[n]['req'])) for n in names}
        children = collections.defaultdict(list)
        plain = ('android.widget.LinearLayout', 'android.widget.FrameLayout', 'android.widget.RelativeLayout',
                 'androidx.constraintlayout.widget.ConstraintLayout', 'androidx.cardview.widget.CardView')
        for n in list(names):
            par = nodes[n]['parent'][1] if nodes[n]['parent'] else None
            if par in nodes and ('id', n) in self.g.aar and typ[par].startswith(('android.', 'androidx.', 'com.google.')) \
                    and typ[par] not in plain and typ[par] != 'android.view.View':
                log('GUESS %s/%s: a library id looked up inside a %s (its own child): not added' % (L, n, typ[par]))
                names.remove(n)
        for n in names:
            par = nodes[n]['parent'][1] if nodes[n]['parent'] else None
            while par and par not in nodes: par = None
            if par:
                # a parent that cannot hold views: a plain View/untyped becomes a LinearLayout
                if typ[par] == 'android.view.View': typ[par] = 'android.widget.LinearLayout'
                if not self.can_hold(typ[par]) and not any(self.C.is_sub(typ[par], o) for o in ONE_CHILD):
                    log('CONFLICT %s/%s: parent %s is a %s, placed at root' % (L, n, par, typ[par])); par = None
            children[par].append(n)
        # cycles -> root
        placed = set()
        def reach(p):
            for c in children.get(p, []):
                if c in placed: continue
                placed.add(c); reach(c)
        reach(None)
        for n in names:
            if n not in placed: children[None].append(n); placed.add(n); reach(n)
        root = 'android.widget.LinearLayout'
        rc = [r for r in rootcasts if r and r != 'android.view.View']
        if rc and names and not any(self.can_hold(self.concrete(r)) or any(self.C.is_sub(self.concrete(r), o) for o in ONE_CHILD) for r in rc):
            log('CONFLICT %s: root cast to %s but the code looks up views inside it; root is a LinearLayout' % (L, sorted(set(rc))))
            rc = []
        if rc:
            root = self.concrete(sorted(rc, key=lambda r: -len(self.C.chain(r)))[0])
            if len(set(rc)) > 1: log('CONFLICT %s root casts %s' % (L, sorted(set(rc))))
        behaviour = set()
        for n in names:
            if n in self.g.bottom_sheet_ids: behaviour.add(n)
        if behaviour and not rc: root = 'androidx.coordinatorlayout.widget.CoordinatorLayout'
        out = ['<?xml version="1.0" encoding="utf-8"?>']
        ns = ' xmlns:android="http://schemas.android.com/apk/res/android" xmlns:app="http://schemas.android.com/apk/res-auto"'

        def tag(fq):
            if fq.startswith(('android.widget.', 'android.webkit.')) and fq.count('.') == 2: return fq.split('.')[-1]
            if fq in ('android.view.View', 'android.view.SurfaceView', 'android.view.TextureView', 'android.view.ViewStub'):
                return fq.split('.')[-1]
            return fq

        def emit(n, parent_t, ind):
            t = typ[n]; kids = children.get(n, [])
            attrs = ['android:id="@+id/%s"' % n, 'android:layout_width="match_parent"', 'android:layout_height="wrap_content"']
            if nodes[n]['frag'] or (t == 'fragment'):
                frag = nodes[n]['frag']
                el = 'androidx.fragment.app.FragmentContainerView'
                if frag: attrs.append('android:name="%s"' % frag)
                out.append('%s<%s %s/>' % (ind, el, ' '.join(attrs))); return
            if n in behaviour and self.C.is_sub(parent_t, 'androidx.coordinatorlayout.widget.CoordinatorLayout'):
                attrs.append('app:layout_behavior="com.google.android.material.bottomsheet.BottomSheetBehavior"')
            if self.C.is_sub(t, 'android.widget.LinearLayout') and kids: attrs.append('android:orientation="vertical"')
            el = tag(t)
            if '$' in el: attrs.insert(0, 'class="%s"' % el); el = 'view'
            if not kids:
                out.append('%s<%s %s/>' % (ind, el, ' '.join(attrs))); return
            out.append('%s<%s %s>' % (ind, el, ' '.join(attrs)))
            wrap = any(self.C.is_sub(t, o) for o in ONE_CHILD) and len(kids) > 0
            if wrap:
                out.append('%s    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">' % ind)
            for k in kids: emit(k, 'android.widget.LinearLayout' if wrap else t, ind + ('        ' if wrap else '    '))
            if wrap: out.append('%s    </LinearLayout>' % ind)
            out.append('%s</%s>' % (ind, el))
        rootel = tag(root)
        rattrs = ns + ' android:layout_width="match_parent" android:layout_height="match_parent"'
        if self.C.is_sub(root, 'android.widget.LinearLayout'): rattrs += ' android:orientation="vertical"'
        if '$' in rootel: rattrs = ' class="%s"' % rootel + rattrs; rootel = 'view'
        top = children.get(None, [])
        if not top:
            out.append('<%s%s/>' % (rootel, rattrs))
        else:
            out.append('<%s%s>' % (rootel, rattrs))
            wrap = any(self.C.is_sub(root, o) for o in ONE_CHILD) or \
                any(self.C.is_sub(root, o) for o in NO_CHILDREN)
            if any(self.C.is_sub(root, o) for o in NO_CHILDREN if o not in ONE_CHILD):
                log('CONFLICT %s: root %s cannot hold views; children dropped' % (L, root))
                out[-1] = '<%s%s/>' % (rootel, rattrs)
                return '\n'.join(out) + '\n'
            ind = '    '
            if wrap:
                out.append('    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">')
                ind = '        '
            for n in top: emit(n, 'android.widget.LinearLayout' if wrap else root, ind)
            if wrap: out.append('    </LinearLayout>')
            out.append('</%s>' % rootel)
        return '\n'.join(out) + '\n'


def close_brace(t, pos):
    depth = 1; i = pos
    while i < len(t) and depth:
        if t[i] == '{': depth += 1
        elif t[i] == '}': depth -= 1
        i += 1
    return i


def run(g):
    g.res_dir = os.path.join(os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__)))), 'src/main/res')
    g.no_ctor = set(); g.unknown_views = set()
    g.bottom_sheet_ids = set()
    for r in g.refs:
        if r.rtype == 'id' and 'BottomSheetBehavior' in r.src.text:
            pass
    lay = Layouts(g)
    # ids whose views go to BottomSheetBehavior.from(view): the var's look-up id
    for s in g.srcs:
        for m in re.finditer(r'BottomSheetBehavior\s*\.\s*from\s*\(\s*(?:\w+\.)*(\w+)', s.text):
            v = m.group(1)
            mm = None
            for mm in re.finditer(r'\b%s\s*=\s*[^;\n]*?R\.id\.(\w+)' % re.escape(v), s.text): pass
            if mm: g.bottom_sheet_ids.add(mm.group(1))
    lay.write()
    g.layouts = lay
    for fq in sorted(g.no_ctor): log('GUESS view %s has no (Context, AttributeSet) constructor: inflating it fails' % fq)
    for fq in sorted(g.unknown_views): log('GUESS view class %s not found in the tree or the jars (missing class)' % fq)
