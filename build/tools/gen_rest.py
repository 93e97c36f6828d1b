"""The other resource types for gen_res.py: anim, style, attr/styleable, menu, xml, raw, navigation."""
import re, os, collections
from gen_res import log, snake, words

ANDROID_ATTR_FORMAT = {}   # android:* attrs are declared by the framework: no format


def run(g):
    gen_anims(g); gen_styles(g); gen_attrs(g); gen_menus(g); gen_xml_raw(g)


def uses(g, rs, before=140, after=60):
    return ' '.join(r.src.text[max(0, r.pos - before):r.end + after] for r in rs)


def gen_anims(g):
    """Fades, or slides from/to the side the name says (in: side -> place, out: place -> side)."""
    for n, rs in g.missing('anim').items():
        u = n.lower()
        sides = re.findall(r'left|right|up|top|down|bottom|pull', u)
        out_ = re.search(r'out|exit|_to_|hide|reverse', u)
        if re.search(r'no_anim|stay|hold', u):
            body = '<alpha android:fromAlpha="1.0" android:toAlpha="1.0" android:duration="300"/>'
        elif 'rotate' in u:
            body = '<rotate android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:duration="600"/>'
        elif re.search(r'grow|shrink', u):
            a, b = ('1.0', '0.0') if 'shrink' in u else ('0.0', '1.0')
            body = ('<scale android:fromXScale="%s" android:toXScale="%s" android:fromYScale="%s" android:toYScale="%s"'
                    ' android:pivotX="50%%" android:pivotY="50%%" android:duration="300"/>' % (a, b, a, b))
        elif sides and not re.search(r'fade|alpha', u):
            axis, off = {'left': ('X', '-100%'), 'right': ('X', '100%'), 'up': ('Y', '-100%'), 'top': ('Y', '-100%'),
                         'pull': ('Y', '-100%'), 'down': ('Y', '100%'), 'bottom': ('Y', '100%')}[sides[-1]]
            f, t = ('0', off) if out_ else (off, '0')
            body = '<translate android:from%sDelta="%s" android:to%sDelta="%s" android:duration="300"/>' % (axis, f, axis, t)
        else:
            a, b = ('1.0', '0.0') if out_ else ('0.0', '1.0')
            body = '<alpha android:fromAlpha="%s" android:toAlpha="%s" android:duration="300"/>' % (a, b)
        g.write_file('anim/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n'
                     '<set xmlns:android="http://schemas.android.com/apk/res/android">\n    %s\n</set>\n' % body, 'anim')


def style_parent(n, ctx):
    dark = re.search(r'dark|night', n, re.I)
    if re.search(r'setTheme\s*\(|themeResId', ctx) or re.search(r'^(AppTheme|Theme|APPTHEME|DarkTheme|LightTheme|MyMaterialTheme|Base_Theme)', n):
        if re.search(r'setStyle\s*\(|Dialog\s*\(', ctx) and not re.search(r'setTheme|themeResId', ctx):
            pass
        else:
            return 'AppTheme', 'theme'
    if re.search(r'BottomSheetDialog\s*\(|getTheme', ctx) or re.search(r'BottomSheet', n):
        return 'Theme.MaterialComponents.%sBottomSheetDialog' % ('' if dark else 'Light.'), 'bottom sheet theme'
    if re.search(r'setTextAppearance', ctx): return 'TextAppearance.AppCompat', 'text appearance'
    if re.search(r'setWindowAnimations|windowAnimations', ctx) or re.search(r'Anim|Transition', n): return None, 'animation'
    if re.search(r'Dialog\s*\(|setStyle\s*\(', ctx) or re.search(r'[Dd]ialog', n):
        if re.search(r'alert', n, re.I): return 'Theme.MaterialComponents.%sDialog.Alert' % ('' if dark else 'Light.'), 'dialog theme'
        if re.search(r'full|NoActionBar|Base_Theme|MyMaterialTheme', n, re.I):
            return 'Theme.MaterialComponents.%sNoActionBar' % ('' if dark else 'Light.'), 'dialog theme'
        return 'Theme.MaterialComponents.%sDialog' % ('' if dark else 'Light.'), 'dialog theme'
    return 'AppTheme', 'theme'


def style_name(n):
    """R.style.A_B is the style "A.B" when its parts are capitalised (aapt turns dots into underscores)."""
    parts = n.split('_')
    if len(parts) > 1 and all(p[:1].isupper() for p in parts): return '.'.join(parts)
    return n


def gen_styles(g):
    ent = []
    for n, rs in g.missing('style').items():
        ctx = uses(g, rs)
        parent, kind = style_parent(n, ctx)
        name = style_name(n)
        items = ''
        if kind == 'animation':
            items = ('<item name="android:windowEnterAnimation">@android:anim/fade_in</item>'
                     '<item name="android:windowExitAnimation">@android:anim/fade_out</item>')
        if kind == 'theme' and re.search(r'dark|night', n, re.I):
            items = '<item name="android:forceDarkAllowed">false</item>' if False else ''
        p = ' parent="%s"' % parent if parent else ' parent=""'
        ent.append((name, '<style name="%s"%s>%s</style>' % (name, p, items)))
        log('style %s -> %s (%s)' % (name, parent, kind))
    g.add_values('values/styles.xml', ent, 'style')


GETTER_FORMAT = {'getColor': 'color', 'getColorStateList': 'color|reference', 'getDimension': 'dimension',
                 'getDimensionPixelSize': 'dimension', 'getDimensionPixelOffset': 'dimension', 'getBoolean': 'boolean',
                 'getString': 'string', 'getText': 'string', 'getNonResourceString': 'string', 'getInt': 'integer',
                 'getInteger': 'integer', 'getFloat': 'float', 'getResourceId': 'reference', 'getDrawable': 'reference',
                 'getLayoutDimension': 'dimension', 'getFont': 'reference', 'getFraction': 'fraction'}


def gen_attrs(g):
    styleables = collections.OrderedDict()
    for r in g.refs:
        if r.rtype != 'styleable': continue
        whole = [n for n in (x.name for x in g.refs if x.rtype == 'styleable' and '_' not in x.name)]
        base = None
        for w in sorted(set(whole), key=len, reverse=True):
            if r.name == w or r.name.startswith(w + '_'): base = w; break
        if base is None: base = r.name.split('_')[0]
        st = styleables.setdefault(base, collections.OrderedDict())
        if r.name == base: continue
        attr = r.name[len(base) + 1:]
        m = re.search(r'\.\s*(get\w+)\s*\(\s*$', r.src.text[max(0, r.pos - 60):r.pos])
        fmt = GETTER_FORMAT.get(m.group(1)) if m else None
        st.setdefault(attr, set())
        if fmt: st[attr].add(fmt)
    declared = set()
    ent = []
    for base, attrs in styleables.items():
        if ('styleable', base) in g.known or ('styleable', base) in g.aar: continue
        lines = []
        for a, fmts in attrs.items():
            if a.startswith('android_'):
                lines.append('<attr name="android:%s"/>' % a[8:]); continue
            if ('attr', a) in g.aar or ('attr', a) in g.known or a in declared:
                lines.append('<attr name="%s"/>' % a); continue
            fs = set()
            for f in fmts: fs.update(f.split('|'))
            lines.append('<attr name="%s"%s/>' % (a, ' format="%s"' % '|'.join(sorted(fs)) if fs else ''))
            declared.add(a)
        ent.append((base, '<declare-styleable name="%s">%s</declare-styleable>' % (base, ''.join(lines))))
    # styleables that the code reads by index through a holder class (styleable.Styleable.X = R.styleable.X):
    # attrs in index order (aapt orders a styleable's attrs by id: new attrs declared in a row keep that order),
    # each named <styleable><Variable> after the variable the value goes to; an index the code skips gets AttrN
    for base, idx in indexed_styleables(g).items():
        if ('styleable', base) in g.known or ('styleable', base) in g.aar or base in styleables: continue
        pre = base[0].lower() + base[1:]
        lines = []
        for i in range(max(idx) + 1):
            getter, var = idx.get(i, (None, None))
            a = pre + ((var[0].upper() + var[1:]) if var else 'Attr%d' % i)
            if a in declared: a += str(i)
            fmt = GETTER_FORMAT.get(getter, 'string|reference') if getter else 'string|reference'
            lines.append('<attr name="%s" format="%s"/>' % (a, fmt))
            declared.add(a)
        ent.append((base, '<declare-styleable name="%s">%s</declare-styleable>' % (base, ''.join(lines))))
        log('styleable %s (read by index via Styleable.%s): %d attrs' % (base, base, max(idx) + 1))
    # theme attributes the code resolves: colours (setAppThemeColor / resolveAttribute / obtainStyledAttributes)
    theme_items = []
    for n, rs in g.missing('attr').items():
        if n in declared: continue
        ent.append((n, '<attr name="%s" format="color|reference"/>' % n))
        theme_items.append(n)
    g.add_values('values/attrs.xml', ent, 'attr')
    # values for them in AppTheme (themes.xml): light surface colours, the "top"/button ones the primary colour
    p = os.path.join(g.res_dir, 'values/themes.xml')
    s = open(p, encoding='utf-8').read()
    add = []
    for n in theme_items:
        if 'name="%s"' % n in s: continue
        col = '@color/attr_' + snake(n)
        add.append(n)
    if add:
        g.add_values('values/colors.xml', [('attr_' + snake(n), '<color name="attr_%s">%s</color>' % (
            snake(n), '#FF1565C0' if re.search(r'top|btn|purple|amount|congrat', n, re.I) else '#FFF5F5F5')) for n in add], 'color')
        m = re.search(r'<style name="AppTheme"([^>]*?)\s*/>', s)
        items = ''.join('\n        <item name="%s">@color/attr_%s</item>' % (n, snake(n)) for n in add)
        if m:
            s = s[:m.start()] + '<style name="AppTheme"%s>%s\n    </style>' % (m.group(1), items) + s[m.end():]
        else:
            i = s.find('</style>', s.find('<style name="AppTheme"'))
            s = s[:i] + items.lstrip('\n') + '\n    ' + s[i:]
        g.written['theme item'] += len(add)
        if not g.dry: open(p, 'w', encoding='utf-8').write(s)


def gen_menus(g):
    lay = getattr(g, 'layouts', None)
    for n, rs in g.missing('menu').items():
        items = lay.menu_items.get(n, []) if lay else []
        body = ''.join('    <item android:id="@+id/%s" android:title="%s"/>\n' % (i, words(i).capitalize()) for i in items)
        log('menu %s: items %s' % (n, ', '.join(items) or '(none found)'))
        g.write_file('menu/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n'
                     '<menu xmlns:android="http://schemas.android.com/apk/res/android">\n%s</menu>\n' % body, 'menu')


def gen_xml_raw(g):
    for n, rs in g.missing('xml').items():
        ctx = uses(g, rs)
        if 'setDefaults' in ctx:
            keys = set()
            for s in g.srcs:
                for m in re.finditer(r'[Rr]emoteConfig\w*\s*\.\s*get(String|Boolean|Long|Double|Value)\s*\(\s*"([^"]+)"', s.raw):
                    keys.add((m.group(2), m.group(1)))
            body = ''.join('    <entry><key>%s</key><value>%s</value></entry>\n' % (k, {'Boolean': 'false', 'Long': '0',
                                                                                        'Double': '0'}.get(t, ''))
                           for k, t in sorted(keys))
            g.write_file('xml/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<defaultsMap>\n%s</defaultsMap>\n' % body, 'xml')
        else:
            log('GUESS xml %s: empty <PreferenceScreen>-less placeholder' % n)
            g.write_file('xml/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<data/>\n', 'xml')
    # FileProvider paths: the manifest's meta-data names it; the code builds content uris with getUriForFile
    if any('getUriForFile' in s.text for s in g.srcs) and ('xml', 'provider_paths') not in g.known:
        g.write_file('xml/provider_paths.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
                     '<paths>\n    <files-path name="files" path="."/>\n    <cache-path name="cache" path="."/>\n'
                     '    <external-files-path name="external_files" path="."/>\n'
                     '    <external-cache-path name="external_cache" path="."/>\n    <external-path name="external" path="."/>\n'
                     '</paths>\n', 'xml')
    # navigation graphs: aapt v1 has no navigation type -> res/xml/
    for n, rs in g.missing('navigation').items():
        g.write_file('xml/%s.xml' % n, nav_graph(g, n), 'xml (navigation)')
        for r in rs:
            log('CODE CHANGE %s:%d reads R.navigation.%s: aapt v1 has no navigation type; the graph is R.xml.%s' % (
                r.src.rel, r.src.text.count('\n', 0, r.pos) + 1, n, n))
    for n, rs in g.missing('raw').items():
        ctx = uses(g, rs, 140, 240)
        if re.search(r'setAnimation|Lottie', ctx):
            data, ext = '{"v":"5.7.4","fr":30,"ip":0,"op":30,"w":100,"h":100,"nm":"%s","ddd":0,"assets":[],"layers":[]}\n' % n, 'json'
        elif re.search(r'MapStyleOptions|loadRawResourceStyle', ctx):
            data, ext = '[]\n', 'json'
        elif re.search(r'MediaPlayer|SoundPool|Ringtone', ctx):
            import io, wave
            b = io.BytesIO(); w = wave.open(b, 'wb'); w.setnchannels(1); w.setsampwidth(2); w.setframerate(8000)
            w.writeframes(b'\x00\x00' * 800); w.close(); data, ext = b.getvalue(), 'wav'
        else:
            data, ext = '{}\n', 'json'
            log('GUESS raw %s: empty JSON object (read as a stream; no content invented)' % n)
        g.write_file('raw/%s.%s' % (n, ext), data, 'raw')


def nav_graph(g, n):
    """Destinations = the fragments whose ids the code starts at (setStartDestination(R.id.x)) and the
    actions = the ids named action_<from>_to_<to> that the generated Directions classes would use."""
    dests = collections.OrderedDict(); actions = []
    for s in g.srcs:
        if ('R.navigation.%s' % n) not in s.text and 'Directions' not in s.text: continue
        for m in re.finditer(r'setStartDestination\s*\(\s*R\.id\.(\w+)', s.text): dests.setdefault(m.group(1), None)
        for m in re.finditer(r'(\w+)Directions\s*\.\s*(action\w+)', s.raw):
            frm = m.group(1); act = snake(m.group(2)[len('action'):]) if False else m.group(2)
            to = re.sub(r'^action%sTo' % frm, '', act)
            actions.append((frm[0].lower() + frm[1:], 'action_%s_to_%s' % (frm[0].lower() + frm[1:], to[0].lower() + to[1:])))
            dests.setdefault(frm[0].lower() + frm[1:], None); dests.setdefault(to[0].lower() + to[1:], None)
    cls = {}
    for s in g.srcs:
        for d in dests:
            if s.stem == d[0].upper() + d[1:]: cls[d] = (s.pkg + '.' + s.stem)
    start = next(iter(dests), None)
    out = ['<?xml version="1.0" encoding="utf-8"?>',
           '<navigation xmlns:android="http://schemas.android.com/apk/res/android" xmlns:app="http://schemas.android.com/apk/res-auto"',
           '    android:id="@+id/%s"%s>' % (n, ' app:startDestination="@+id/%s"' % start if start else '')]
    for d in dests:
        out.append('    <fragment android:id="@+id/%s" android:name="%s">' % (d, cls.get(d, d)))
        for frm, a in actions:
            if frm == d:
                to = a.split('_to_')[1]
                out.append('        <action android:id="@+id/%s" app:destination="@+id/%s"/>' % (a, to))
        out.append('    </fragment>')
    out.append('</navigation>')
    log('navigation %s (in res/xml): destinations %s' % (n, ', '.join(dests)))
    return '\n'.join(out) + '\n'


def indexed_styleables(g):
    out = collections.OrderedDict()
    for s in g.srcs:
        for m in re.finditer(r'(\w+)\s*(?::\s*TypedArray\s*)?=\s*[\w.()]*obtainStyledAttributes\s*\([^;\n]*?\bStyleable\s*\.\s*(\w+)', s.text):
            arr, base = m.group(1), m.group(2)
            end = s.text.find('%s.recycle()' % arr, m.end())
            end = end if end > 0 else m.end() + 6000
            idx = out.setdefault(base, {})
            for mm in re.finditer(r'\b%s\s*\.\s*(get\w+)\s*\(\s*(\d+)' % re.escape(arr), s.text[m.end():end]):
                i = int(mm.group(2)); p = m.end() + mm.start()
                a = s.text.rfind('\n', 0, p) + 1
                v = re.search(r'(?:\b(?:val|var)\s+|\b[A-Z]\w*\s+|\bthis\.|\b)(\w+)\s*(?::\s*[\w.?]+\s*)?=(?!=)[^=]*$', s.text[a:p])
                var = v.group(1) if v and v.group(1) not in ('if', 'else') else None
                if i not in idx or (idx[i][1] is None and var): idx[i] = (mm.group(1), var)
    return out
