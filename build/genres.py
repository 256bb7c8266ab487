#!/usr/bin/env python3
"""Regenerate the app's plain placeholder resources in src/main/res from the code.

  python3 build/genres.py           # rewrite src/main/res
  python3 build/genres.py --check   # also run Debian's aapt (v1) and compare ids

What it does:
  * pins every id from the R$*.java / nested R.java files in res/values/public.xml
    (except attr and anim: Debian's aapt needs attr as type 0x01, which was anim's);
  * defines every resource those files or the code (R.x.y, R$x.y, aliases) names,
    as a plain placeholder: humanised strings, distinct colours, solid shapes, ...;
  * writes one layout per view-binding class (root type + the views it looks up),
    and a FrameLayout with the looked-up ids for layouts inflated without a binding.
Library resources (appcompat, material, ...) are left out: see LIB_NAME.
"""
import collections, glob, hashlib, os, re, shutil, struct, subprocess, sys, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
MAIN_PKG = 'com.valnora.mobile'
TYPES = ('anim animator array attr bool color dimen drawable font fraction id integer '
         'interpolator layout menu mipmap plurals raw string style styleable transition xml').split()
TYPE_RE = '|'.join(TYPES)
UNPINNED = {'attr', 'anim'}           # aapt v1 puts attr at 0x01, where anim was
LIB_PKG = re.compile(r'^(android|androidx|com\.google\.android\.material)(\.|$)')
LIB_NAME = re.compile(
    r'^(abc_|design_|mtrl_|material_(?!dialog_|icon_menu_|menu_drawable_|single_icon_menu_)|m3_|notification_|compat_|tooltip_|cardview_|'
    r'exo_|common_google_|fastscroll_|item_touch_helper_|browser_actions_|status_bar_|'
    r'(Base_)?(TextAppearance|Widget|Theme|ThemeOverlay|Animation|Platform)_'
    r'(AppCompat|Compat|Design|Material3|MaterialComponents|Material)(_|$)|'
    r'Base_|Platform_|RtlOverlay|RtlUnderlay|ShapeAppearance|MaterialAlertDialog_|'
    r'CardView|AlertDialog_AppCompat)')
# attrs that androidx/material define themselves: referenced, never defined here
LIB_ATTRS = set('''title icon font fontStyle fontWeight fontVariationSettings ttcIndex fontProviderAuthority
    fontProviderCerts fontProviderFetchStrategy fontProviderFetchTimeout fontProviderPackage fontProviderQuery
    fontProviderSystemFontFamily duration values thumbRadius singleLine indicatorColor colorPrimary
    maxHeight'''.split())
FRAMEWORK_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')
VIEWGROUPS = ('Layout', 'Group', 'ScrollView', 'Pager', 'Pager2', 'Toolbar', 'CardView',
              'RecyclerView', 'ContainerView', 'Bar', 'Flipper', 'Switcher', 'Frame')
NON_GROUPS = ('TextView', 'ImageView', 'EditText', 'Button', 'View', 'ProgressBar', 'SeekBar',
              'CheckBox', 'Switch', 'Space', 'ViewStub', 'Guideline', 'Flow', 'Barrier',
              'WebView', 'SurfaceView', 'TextureView', 'RatingBar', 'Spinner')


def log(*a):
    print(*a, file=sys.stderr)


def read(p):
    with open(p, encoding='utf-8', errors='replace') as f:
        return f.read()


def strip_comments(t):
    return re.sub(r'"(?:\\.|[^"\\\n])*"|/\*.*?\*/|//[^\n]*',
                  lambda m: m.group(0) if m.group(0)[0] == '"' else ' ', t, flags=re.S)


def is_rfile(p):
    b = os.path.basename(p)
    return b == 'R.java' or b.startswith('R$')


# ---------------------------------------------------------------- R files (pins)
def parse_r_files(files):
    """-> pins {(type,name): id}, notes [str], styleables {name: [attr refs]}, sindex {name: idx}"""
    seen = collections.defaultdict(set)       # (type,name) -> {(id, file)}
    styleables, sindex = {}, {}
    for p in files:
        t = strip_comments(read(p))
        pkg = re.search(r'package\s+([\w.]+)', t).group(1)
        base = os.path.basename(p)[:-5]
        spans = [(0, base[2:])] if base.startswith('R$') else \
            [(m.start(), m.group(1)) for m in re.finditer(r'class\s+(\w+)\s*\{', t) if m.group(1) != 'R']
        def type_at(pos):
            s = [n for start, n in spans if start < pos]
            return s[-1] if s else None
        for m in re.finditer(r'static\s+(?:final\s+)?int\s*(\[\])?\s+(\w+)\s*=\s*([^;]+);', t):
            typ, name, val = type_at(m.start()), m.group(2), m.group(3).strip()
            if typ == 'styleable':
                if m.group(1):
                    styleables[name] = [v.strip() for v in val.strip('{} ').split(',') if v.strip()]
                else:
                    sindex[name] = int(val, 0)
            elif typ:
                seen[(typ, name)].add((int(val, 0), os.path.relpath(p, SRC), pkg))
    pins, notes, pkgs = {}, [], set()
    for (typ, name), vals in sorted(seen.items()):
        pkgs |= {v[2] for v in vals}
        ids = sorted({v[0] for v in vals})
        if len(ids) > 1:
            notes.append('%s/%s has several ids %s; kept %s' % (typ, name, [hex(i) for i in ids], hex(ids[0])))
        pins[(typ, name)] = ids[0]
    # the same number for two names: keep the one that fits the (sorted) neighbourhood
    byid = collections.defaultdict(list)
    for k, v in pins.items():
        byid[v].append(k)
    for v, keys in byid.items():
        if len(keys) > 1:
            keep = sorted(keys, key=lambda k: k[1])[0]
            for k in keys:
                if k != keep:
                    del pins[k]
            notes.append('id %s given to %s; pinned %s, the others left to aapt'
                         % (hex(v), [k[1] for k in keys], keep[1]))
    # each type must have one type byte
    tbyte = collections.defaultdict(collections.Counter)
    for (typ, name), v in pins.items():
        tbyte[typ][(v >> 16) & 0xff] += 1
    for typ, c in tbyte.items():
        if len(c) > 1:
            main = c.most_common(1)[0][0]
            for k in [k for k, v in pins.items() if k[0] == typ and (v >> 16) & 0xff != main]:
                notes.append('%s/%s has type byte %#x, not %#x: not pinned' % (k[0], k[1], (pins[k] >> 16) & 0xff, main))
                del pins[k]
    return pins, notes, styleables, sindex, pkgs, {t: c.most_common(1)[0][0] for t, c in tbyte.items()}


# ---------------------------------------------------------------- code references
IMPORT_RE = re.compile(r'^\s*import\s+([\w.$]+)(?:\s+as\s+(\w+))?', re.M)


def file_refs(text, pkg):
    """-> list of (type, name, package-of-R) found in one source file."""
    rpkg, aliases, typed = pkg, {}, {}
    for imp, al in IMPORT_RE.findall(text):
        m = re.fullmatch(r'([\w.]+)\.R(?:[.$](%s))?' % TYPE_RE, imp)
        if not m:
            continue
        p, t = m.groups()
        if t and '$' in imp and not al:
            typed['R$' + t] = (p, t)
        elif t:
            typed[al or t] = (p, t)
        elif al:
            aliases[al] = p
        else:
            rpkg = p
    out = []
    for m in re.finditer(r'(?<![\w$.])((?:[a-z]\w*\.)+)?R([.$])(%s)\.(\w+)' % TYPE_RE, text):
        pre, sep, t, n = m.groups()
        p = pre[:-1] if pre else (typed.get('R$' + t, (rpkg,))[0] if sep == '$' else rpkg)
        out.append((t, n, p))
    for al, p in aliases.items():
        out += [(t, n, p) for t, n in re.findall(r'(?<![\w$.])%s\.(%s)\.(\w+)' % (al, TYPE_RE), text)]
    for al, (p, t) in typed.items():
        if not al.startswith('R$'):
            out += [(t, n, p) for n in re.findall(r'(?<![\w$.])%s\.(\w+)\b(?!\s*\()' % re.escape(al), text)]
    return out


# ---------------------------------------------------------------- layouts
def snake(camel):
    return re.sub(r'(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])', '_', camel).lower()


def qualify(typ, text, pkg):
    """Class name as it goes into a layout: plain for framework widgets, else fully qualified;
    None for what is no class (a code expression such as parent.context) or a class that stands
    nowhere (no import, no file in the package)."""
    typ = typ.strip()
    if not re.fullmatch(r'(?:[a-z_]\w*\.)*[A-Z]\w*', typ):
        return None
    if '.' in typ:
        return typ[len('android.widget.'):] if typ.startswith('android.widget.') else typ
    m = re.search(r'^\s*import\s+([\w.]+\.%s)\s*;?\s*$' % typ, text, re.M)
    full = m.group(1) if m else None
    if full is None:
        if typ in ('View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView'):
            return typ
        for p in [pkg] + re.findall(r'^\s*import\s+([\w.]+)\.\*', text, re.M):
            if p + '.' in FRAMEWORK_PKGS:
                return typ
            if os.path.exists(os.path.join(SRC, p.replace('.', '/'), typ + '.java')) \
                    or os.path.exists(os.path.join(SRC, p.replace('.', '/'), typ + '.kt')):
                full = p + '.' + typ
                break
        else:
            return None
    if full.startswith(FRAMEWORK_PKGS) and full.count('.') == 2:
        return full.split('.')[-1]
    return full


_SUPER = {}


def superclass(cls):
    """Parent class of an app view class, read from its source (None if unknown)."""
    if cls not in _SUPER:
        _SUPER[cls] = None
        base = os.path.join(SRC, cls.replace('.', '/'))
        for ext in ('.kt', '.java'):
            if os.path.exists(base + ext):
                text = strip_comments(read(base + ext))
                m = re.search(r'class\s+%s\b[^{]*?(?:extends\s+([\w.]+)|:\s*([\w.]+)\s*[({,]|:\s*([\w.]+)\s*$)'
                              % cls.split('.')[-1], text, re.M)
                if m:
                    _SUPER[cls] = qualify(m.group(1) or m.group(2) or m.group(3), text, cls.rsplit('.', 1)[0])
    return _SUPER[cls]


def is_group(cls, depth=0):
    if '.' in cls and depth < 8 and superclass(cls):
        return is_group(superclass(cls), depth + 1)
    short = cls.split('.')[-1]
    if short in NON_GROUPS or short.endswith(('TextView', 'ImageView', 'Button', 'EditText')):
        return False
    return short.endswith(VIEWGROUPS) or short in ('merge',)


LOOKUP_RE = re.compile(
    r'(?:final\s+)?([\w.]+)\s+(\w+)\s*=\s*(?:\(\s*([\w.]+)\s*\)\s*)?(?:ViewBindings\s*\.\s*)?'
    r'(?:<\s*([\w.]+)\s*>\s*)?(?:\w+\s*\.\s*)?(?:findChildViewById|findViewById)\s*\(\s*(?:\w+\s*,\s*)?'
    r'([\w.$]+)\s*\)')
IDSET_RE = re.compile(r'(?:int\s+)?(\w+)\s*=\s*[\w.$]*?R[.$]id\.(\w+)\s*;')
BINDCALL_RE = re.compile(r'([\w.]+Binding)\s*\.\s*bind\s*\(\s*(\w+)\s*\)')


def parse_binding(path):
    raw = read(path)
    text = strip_comments(raw)
    pkg = re.search(r'package\s+([\w.]+)', text).group(1)
    cls = os.path.basename(path)[:-5]
    m = re.search(r'(?<![\w.])[\w$]*R[.$]layout\.(\w+)', text)
    layout = m.group(1) if m else None     # no inflate: name derived from the class later
    m = re.search(r'public\s+(?:final\s+)?([\w.]+)\s+getRoot\s*\(', text)
    root = (qualify(m.group(1), text, pkg) if m else None) or 'FrameLayout'
    merge = bool(re.search(r'inflate\s*\(\s*@NonNull\s+LayoutInflater\s+\w+\s*,\s*@NonNull\s+ViewGroup\s+\w+\s*\)', text)) \
        and not re.search(r'boolean\s+attachToParent', text)
    events = sorted([(m.start(), 'set', m) for m in IDSET_RE.finditer(text)] +
                    [(m.start(), 'look', m) for m in LOOKUP_RE.finditer(text)] +
                    [(m.start(), 'bind', m) for m in BINDCALL_RE.finditer(text)], key=lambda e: e[0])
    idvars, views, var2id = {}, collections.OrderedDict(), {}
    for _, kind, m in events:
        if kind == 'set':
            idvars[m.group(1)] = m.group(2)
        elif kind == 'look':
            decl, var, cast, gen, idexpr = m.groups()
            mm = re.search(r'R[.$]id\.(\w+)$', idexpr)
            vid = mm.group(1) if mm else idvars.get(idexpr)
            if not vid:
                continue
            typ = qualify(cast or gen or decl, text, pkg)
            if typ:
                views.setdefault(vid, typ)
            var2id[var] = vid
        elif kind == 'bind':
            other, var = m.groups()
            if var in var2id:
                views[var2id[var]] = ('include', other.split('.')[-1])
    # ids named in the class but not looked up in a way we understood
    for vid in re.findall(r'R[.$]id\.(\w+)', text):
        views.setdefault(vid, 'View')
    return dict(cls=cls, pkg=pkg, layout=layout, root=root, merge=merge, views=views, path=path)


def other_layouts(sources, used, bound):
    """Layouts referenced by code without a binding: root from a cast of the inflate, else
    FrameLayout, plus the ids the same file looks up. A layout that code names only as an
    ArrayAdapter's row is a TextView (the adapter sets its text)."""
    lay, roots, rows, named = {}, {}, set(), set()
    for p, text in sources.items():
        names = {n for t, n, rp in file_refs(text, '') if t == 'layout' and not LIB_PKG.match(rp)} - bound
        if not names:
            continue
        text = strip_comments(text)
        row = re.findall(r'ArrayAdapter\s*(?:<[^>]*>)?\s*\(\s*[^,()]+,\s*[\w.$]*R[.$]layout\.(\w+)\s*[,)]', text)
        rows |= set(row)
        named |= {n for n in names if len(re.findall(r'R[.$]layout\.%s\b' % n, text)) > row.count(n)}
        pkg = re.search(r'package\s+([\w.]+)', text).group(1)
        ids = collections.OrderedDict()
        pats = [r'\(\s*([\w.]+)\s*\)\s*[\w.()\s]*?findViewById\s*\(\s*[\w.$]*R[.$]id\.(\w+)',    # (T) x.findViewById(R.id.a)
                r'findViewById\s*<\s*([\w.]+)\s*>\s*\(\s*[\w.$]*R[.$]id\.(\w+)',              # findViewById<T>(R.id.a)
                r'([\w.]+)\s+\w+\s*=\s*[\w.()]*?findViewById\s*\(\s*[\w.$]*R[.$]id\.(\w+)',  # T v = findViewById(..)
                r':\s*([\w.]+)\??\s*=\s*[\w.()?]*?findViewById\s*\(\s*[\w.$]*R[.$]id\.(\w+)',  # val v: T = ..
                r':\s*([\w.]+)\??\s*by\s+lazy\s*\{\s*[\w.]*?findViewById\s*(?:<[^>]*>)?\s*\(\s*[\w.$]*R[.$]id\.(\w+)']  # val v: T by lazy { findViewById(..) }
        for pat in pats:
            for typ, vid in re.findall(pat, text):
                if typ not in ('return', 'val', 'var', 'final', 'View') and qualify(typ, text, pkg):
                    ids.setdefault(vid, qualify(typ, text, pkg))
        for var, vid in re.findall(r'(?:this\.)?(\w+)\s*=\s*(?:\w+\s*\.\s*)?findViewById\s*\(\s*[\w.$]*R[.$]id\.(\w+)\s*\)', text):
            m = re.search(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+%s\s*[;=]|\b%s\s*:\s*([A-Z][\w.]*)' % (var, var), text)
            if m and (m.group(1) or m.group(2)) != 'View' and qualify(m.group(1) or m.group(2), text, pkg):
                ids.setdefault(vid, qualify(m.group(1) or m.group(2), text, pkg))
        for vid in re.findall(r'findViewById\s*(?:<[^>]*>)?\s*\(\s*[\w.$]*R[.$]id\.(\w+)\s*\)\s*(?:as\??\s*([\w.]+))?', text):
            vid, typ = vid
            ids.setdefault(vid, typ and qualify(typ, text, pkg) or 'View')
        for typ, n in re.findall(r'\(\s*([\w.]+)\s*\)\s*[\w.()]*?inflate\s*\(\s*[\w.$]*R[.$]layout\.(\w+)', text):
            if qualify(typ, text, pkg):
                roots.setdefault(n, qualify(typ, text, pkg))
        for n, typ in re.findall(r'inflate\s*\(\s*[\w.$]*R[.$]layout\.(\w+)[^;\n]*?\)\s*as\??\s*([\w.]+)', text):
            if qualify(typ, text, pkg):
                roots.setdefault(n, qualify(typ, text, pkg))
        for n in names:
            d = lay.setdefault(n, collections.OrderedDict())
            for k, v in ids.items():
                d.setdefault(k, v)
    return {n: (('TextView', {}) if n in rows - named else (roots.get(n, 'FrameLayout'), ids)) for n, ids in lay.items()}


VIS_RE = re.compile(r'(?<!\w)(\w+)\s*(?:\?|!!)?\s*\.\s*(?:setVisibility\s*\(\s*([^;\n]*?)\s*\)\s*(?:;|$)|'
                    r'visibility\s*=\s*([^;\n]*?)\s*(?:;|$)|is(Visible|Gone|Invisible)\s*=\s*([^;\n]*?)\s*(?:;|$)|(gone)\s*\(\s*\))', re.M)
FIND_RE = re.compile(r'(\w+)\s*(?::\s*[\w.<>?]+)?\s*(?:=|by\s+lazy\s*\{)\s*(?:\([\w.]+\)\s*)?[\w.()?]*?'
                     r'findViewById\s*(?:<[^>]*>)?\s*\(\s*[\w.$]*R[.$]id\.(\w+)\s*\)')


def visibility_sets(layouts, sources, binding_of):
    """{layout: {id: set of 'show'/'hide'}}: how the code that inflates or binds a layout sets the
    visibility of its views (a value other than a plain VISIBLE, GONE or INVISIBLE counts as both)."""
    out = collections.defaultdict(lambda: collections.defaultdict(set))
    for p, text in sources.items():
        used = {n for n in re.findall(r'R[.$]layout\.(\w+)', text) if n in layouts}
        bound = {n for b, n in binding_of if b in text and re.search(r'\b%s\b' % b, text)}
        if not used | bound:
            continue
        text = strip_comments(text)
        sets = collections.defaultdict(set)          # name in the code -> kinds
        for name, arg, val, flag, fval, gone in VIS_RE.findall(text):
            v = (arg or val or fval).strip()
            if gone:
                sets[name].add('hide')
            elif flag:
                sets[name] |= {'true': {'show' if flag == 'Visible' else 'hide'},
                               'false': {'hide' if flag == 'Visible' else 'show'}}.get(v, {'show', 'hide'})
            else:
                sets[name] |= {'show'} if re.fullmatch(r'(?:View\.)?VISIBLE', v) else \
                    {'hide'} if re.fullmatch(r'(?:View\.)?(?:GONE|INVISIBLE)', v) else {'show', 'hide'}
        if not sets:
            continue
        found = collections.defaultdict(set)         # view id -> names in the code
        for name, vid in FIND_RE.findall(text):
            found[vid].add(name)
        for name in used | bound:
            for vid, cls in layouts[name]['views'].items():
                names = set(found[vid])
                if name in bound:
                    names.add(re.sub(r'_(\w)', lambda m: m.group(1).upper(), vid))
                for n in names:
                    out[name][vid] |= sets.get(n, set())
    return out


PARENS = r'\((?:[^()]|\((?:[^()]|\([^()]*\))*\))*\)'    # parentheses, two levels deep inside
ARGS = r'\(((?:[^()]|%s)*)\)' % PARENS               # a call's arguments


def bitmap_drawables(sources):
    """Drawables that code reads as bitmaps (BitmapFactory.decodeResource, a fetched drawable cast
    to BitmapDrawable), directly or through a variable that the same file sets to them."""
    out = set()
    for text in sources.values():
        if 'decodeResource' not in text and 'BitmapDrawable' not in text:
            continue
        text = strip_comments(text)
        calls = re.findall(r'decodeResource\s*' + ARGS, text) + \
            re.findall(r'getDrawable\s*' + ARGS + r'\s*as\??\s*BitmapDrawable', text) + \
            re.findall(r'\(\s*BitmapDrawable\s*\)\s*[\w.()\s]*?getDrawable\s*' + ARGS, text)
        for args in calls:
            found = re.findall(r'R[.$]drawable\.(\w+)', args)
            for var in ([] if found else re.findall(r'\b([a-z]\w*)\b', args)):
                for rhs in re.findall(r'\b%s\s*(?::\s*Int\??\s*)?=\s*((?:[^()\n]|%s)*)' % (var, PARENS), text):
                    found += re.findall(r'R[.$]drawable\.(\w+)', rhs)
            out |= set(found)
    return out


# ---------------------------------------------------------------- placeholder values
def hue(name, s=0.55, l=0.5):
    h = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65536.0
    import colorsys
    r, g, b = colorsys.hls_to_rgb(h, l, s)
    return '#%02X%02X%02X' % (int(r * 255), int(g * 255), int(b * 255))


def color_value(name):
    n = name.lower()
    if 'transparent' in n:
        return '#00000000'
    for word, val in (('white', '#FFFFFF'), ('black', '#000000'), ('red', '#E53935'),
                      ('green', '#43A047'), ('blue', '#1E88E5'), ('yellow', '#FDD835'),
                      ('gray', '#9E9E9E'), ('grey', '#9E9E9E'), ('orange', '#FB8C00')):
        if re.search(r'(^|_)%s(_|$|\d)' % word, n):
            return val
    if re.search(r'text|font|title|content|desc|hint', n):
        return hue(name, 0.6, 0.25)            # dark: readable on light backgrounds
    if re.search(r'bg|background|window|page|divider|line|mask|cover', n):
        return hue(name, 0.5, 0.9)             # light
    return hue(name)


def dimen_value(name):
    m = re.search(r'(?:^|_)(dp|sp|px)_?(\d+(?:_\d+)?)$|(\d+(?:_\d+)?)_?(dp|sp|px)$', name)
    if m:
        unit = m.group(1) or m.group(4)
        num = (m.group(2) or m.group(3)).replace('_', '.')
        return num + unit
    if re.search(r'text|font|size_t|_sp$', name):
        return '14sp'
    return '8dp'


def humanise(name):
    s = re.sub(r'(?<=[a-z])(?=[A-Z])', ' ', name).replace('_', ' ').strip()
    s = re.sub(r'\s+', ' ', s).lower()
    return (s[:1].upper() + s[1:]) if s else name


def xml_text(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    s = s.replace('\\', '\\\\').replace("'", "\\'").replace('"', '\\"')
    return ('\\' + s) if s[:1] in '@?' else s


def count_args(text, start):
    """Top-level comma count after a resource ref, up to the call's closing paren."""
    depth, n = 0, 0
    for ch in text[start:start + 2000]:
        if ch in '([{':
            depth += 1
        elif ch in ')]}':
            if depth == 0:
                return n
            depth -= 1
        elif ch == ',' and depth == 0:
            n += 1
    return n


def string_args(sources):
    """{name: number of format args} from getString(R.string.x, a, b) / getString(..).format(a) / String.format(getString(..), a)."""
    args = collections.defaultdict(int)
    ref = r'[\w.$]*R[.$]string\.(\w+)|\w+R\.string\.(\w+)'
    for text in sources.values():
        for m in re.finditer(r'get(?:String|Text)\s*\(\s*(?:%s)\s*' % ref, text):
            name = m.group(1) or m.group(2)
            rest = text[m.end():m.end() + 1]
            if rest == ',':
                args[name] = max(args[name], count_args(text, m.end()))
            elif rest == ')':
                tail = text[m.end() + 1:m.end() + 40]
                f = re.match(r'\s*\.\s*format\s*\(', tail)
                if f:
                    args[name] = max(args[name], 1 + count_args(text, m.end() + 1 + f.end()))
        for m in re.finditer(r'String\.format\s*\((?:\s*Locale\.\w+\s*,|\s*\w+\s*,(?=\s*\w*\.?getString))?\s*[\w.()]*?getString\s*\(\s*(?:%s)\s*\)' % ref, text):
            name = m.group(1) or m.group(2)
            args[name] = max(args[name], count_args(text, m.end()))
        for m in re.finditer(r'getQuantityString\s*\(\s*[\w.$]*R[.$]plurals\.(\w+)', text):
            args['plurals:' + m.group(1)] = max(args['plurals:' + m.group(1)], count_args(text, m.end()) - 1)
    return args


def png(rgb, size=48):
    """A tiny solid-colour PNG."""
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def silent_wav():
    data = b'\x00\x00' * 800
    return (b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 16000, 2, 16)
            + b'data' + struct.pack('<I', len(data)) + data)


# ---------------------------------------------------------------- writing
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def write(rel, content, binary=False):
    p = os.path.join(RES, rel)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'wb' if binary else 'w', encoding=None if binary else 'utf-8') as f:
        f.write(content)


def values_file(fname, lines):
    write('values/' + fname, '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n'
          % ''.join('    %s\n' % l for l in lines))


def ancestors(cls):
    """The class and the app superclasses read from its source, nearest first."""
    out = [cls]
    while len(out) < 8 and '.' in out[-1] and superclass(out[-1]):
        out.append(superclass(out[-1]))
    return [c.split('.')[-1] for c in out]


def tag(cls):
    return 'FrameLayout' if cls == 'ViewGroup' else cls    # ViewGroup is abstract: no layout can make one


def view_xml(cls, vid, indent, include_of, merge_layouts, gone=False, child=''):
    pad = ' ' * indent
    if isinstance(cls, tuple):                      # nested binding -> <include>
        target = include_of.get(cls[1])
        if target and target in merge_layouts:
            return ('%s<FrameLayout\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n'
                    '%s    android:layout_height="wrap_content">\n%s    <include layout="@layout/%s" />\n%s</FrameLayout>\n'
                    % (pad, pad, vid, pad, pad, pad, target, pad))
        if target:
            return ('%s<include\n%s    android:id="@+id/%s"\n%s    layout="@layout/%s"\n'
                    '%s    android:layout_width="match_parent"\n%s    android:layout_height="wrap_content" />\n'
                    % (pad, pad, vid, pad, target, pad, pad))
        cls = 'View'
    cls = tag(cls)
    extra = ''
    if cls.split('.')[-1] in ('Guideline',):
        extra = '\n%s    android:orientation="horizontal"' % pad
    if gone:
        extra += '\n%s    android:visibility="gone"' % pad
    if child:                                       # a refresh layout holds the view it refreshes
        return ('%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n%s    android:layout_height="match_parent"%s>\n\n%s%s</%s>\n'
                % (pad, cls, pad, vid, pad, pad, extra, child, pad, cls))
    return ('%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="%s"\n%s    android:layout_height="wrap_content"%s />\n'
            % (pad, cls, pad, vid, pad, 'match_parent' if is_group(cls) else 'wrap_content', pad, extra))


LISTS = ('RecyclerView', 'ListView', 'GridView', 'ExpandableListView', 'ScrollView', 'NestedScrollView',
         'ViewPager', 'ViewPager2', 'WebView')


def layout_xml(name, root, views, merge, include_of, merge_layouts, gone=(), looked=()):
    if merge:
        root = 'merge'
    root = tag(root)
    scroll = root.split('.')[-1] in ('ScrollView', 'NestedScrollView', 'HorizontalScrollView')
    pad = 12 if scroll else 4
    plain = [(i, c) for i, c in views.items() if not isinstance(c, tuple)]
    refresh = [i for i, c in plain if any(a.endswith('RefreshLayout') for a in ancestors(c))]
    lists = [i for i, c in plain if set(ancestors(c)) & set(LISTS)]
    content = ([i for i in lists if i in looked] + lists)[0] if refresh and lists else None

    def child(i):                                   # the list goes inside its refresh layout and fills it
        if not content or i != refresh[0]:
            return ''
        return view_xml(views[content], content, pad + 4, include_of, merge_layouts,
                        content in gone).replace('"wrap_content"', '"match_parent"')
    body = ''.join(view_xml(c, i, pad, include_of, merge_layouts, i in gone, child(i))
                   for i, c in views.items() if i != content)
    if views and not is_group(root) and root != 'merge':
        root = 'LinearLayout'   # reported: the binding's root type can't hold its children
    if scroll and views:
        body = ('    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n'
                '        android:orientation="vertical">\n%s    </LinearLayout>\n' % body)
    attrs = '' if root == 'merge' else '\n    android:layout_width="match_parent"\n    android:layout_height="%s"' % (
        'match_parent' if re.search(r'activity|fragment|page|dialog|popup', name) else 'wrap_content')
    if root.split('.')[-1] == 'LinearLayout':
        attrs += '\n    android:orientation="vertical"'
    if root.split('.')[-1] in ('TextView', 'Button') or root.endswith(('TextView', 'Button')):
        attrs += '\n    android:text="@string/placeholder_text"'
    if body:
        return '<?xml version="1.0" encoding="utf-8"?>\n<%s %s%s>\n\n%s\n</%s>\n' % (root, ANDROID_NS, attrs, body, root)
    return '<?xml version="1.0" encoding="utf-8"?>\n<%s %s%s />\n' % (root, ANDROID_NS, attrs)


def main():
    all_files = [p for p in glob.glob(SRC + '/**/*', recursive=True) if p.endswith(('.java', '.kt'))]
    rfiles = [p for p in all_files if is_rfile(p)]
    sources = {p: read(p) for p in all_files if not is_rfile(p)}
    pins, notes, styleables, sindex, rpkgs, tbytes = parse_r_files(rfiles)

    # --- references in code
    refs = collections.defaultdict(set)    # (type,name) -> pkgs
    libs = set()
    for p, text in sources.items():
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        for t, n, rp in file_refs(text, m.group(1) if m else ''):
            if LIB_PKG.match(rp):
                libs.add('%s.R.%s.%s' % (rp, t, n))
            else:
                refs[(t, n)].add(rp)
    pkgs = sorted({p for v in refs.values() for p in v} | rpkgs)
    wanted = set(refs) | set(pins)
    lib_named = sorted(k for k in wanted if LIB_NAME.match(k[1]) and k[0] != 'id'
                       and not (k[0] == 'string' and k[1].startswith('notification_')))
    wanted -= set(lib_named)
    for k in lib_named:
        pins.pop(k, None)

    # --- styleables the code indexes (app ones): attrs in R$styleable order
    used_st = {n for t, n in wanted if t == 'styleable'}
    decl = collections.OrderedDict()
    for st in sorted(s for s in used_st if s in styleables or not any(s.startswith(o + '_') for o in used_st)):
        idx = sorted(((i, k[len(st) + 1:]) for k, i in sindex.items()
                      if k.startswith(st + '_') and k[len(st) + 1:] and k[:-len(k[len(st) + 1:]) - 1] == st))
        names = [a for _, a in idx] or sorted(n[len(st) + 1:] for n in used_st if n.startswith(st + '_'))
        decl[st] = [('android:' + a[8:]) if a.startswith('android_') else a for a in names]
    attrs = {n for t, n in wanted if t == 'attr'} | {a for v in decl.values() for a in v if ':' not in a}
    lib_attrs = sorted(attrs & LIB_ATTRS)
    attrs -= LIB_ATTRS
    wanted = {k for k in wanted if k[0] not in ('styleable', 'attr')}

    # --- layouts
    bindings = [parse_binding(p) for p in sources if '/databinding/' in p and p.endswith('Binding.java')]
    known = {n for t, n in wanted if t == 'layout'}
    for b in bindings:
        if b['layout'] is None:
            stem = b['cls'][:-len('Binding')]
            options = [snake(stem), re.sub(r'(?<=[a-z])(?=\d)', '_', snake(stem))]
            b['layout'] = ([o for o in options if o in known] + options)[0]
    include_of = {b['cls']: b['layout'] for b in bindings}
    merge_layouts = {b['layout'] for b in bindings if b['merge']}
    layouts, untyped, bad_roots = {}, [], []
    for b in bindings:
        if b['layout'] in layouts:
            old = layouts[b['layout']]
            if old['root'] != b['root']:
                notes.append('layout %s: bindings disagree on root (%s, %s); kept %s' % (b['layout'], old['root'], b['root'], old['root']))
            for k, v in b['views'].items():
                old['views'].setdefault(k, v)
            continue
        layouts[b['layout']] = dict(b)
    for name, (root, ids) in other_layouts(sources, wanted, set()).items():
        if name in layouts:
            # a binding layout that code also inflates itself: add the views it looks up there
            for k, v in ids.items():
                layouts[name]['views'].setdefault(k, v)
            layouts[name]['looked'] = set(ids)
            continue
        if not is_group(root) and ids or root in ('View', 'ViewGroup'):
            root = 'FrameLayout'
        layouts[name] = dict(root=root, views=ids, merge=False, looked=set(ids))
        if root == 'FrameLayout':
            untyped.append(name)
    for (t, n) in list(wanted):
        if t == 'layout' and n not in layouts:
            layouts[n] = dict(root='FrameLayout', views={}, merge=False)
            untyped.append(n)
    for name, l in layouts.items():
        for vid in l['views']:
            wanted.add(('id', vid))
        wanted.add(('layout', name))
        if l['views'] and not is_group(l['root']) and not l['merge']:
            bad_roots.append('%s (root %s)' % (name, l['root']))

    # --- write
    if os.path.isdir(RES):
        shutil.rmtree(RES)
    by = collections.defaultdict(list)
    for t, n in sorted(wanted):
        by[t].append(n)
    by['string'] = sorted(set(by['string']) | {'placeholder_text'})
    fmt = string_args(sources)

    def fmt_text(name, n):
        return xml_text(humanise(name)) + ''.join(' %%%d$s' % (i + 1) for i in range(n))
    values_file('strings.xml', ['<string name="%s">%s</string>' % (n, fmt_text(n, fmt.get(n, 0))) for n in by['string']])
    values_file('colors.xml', ['<color name="%s">%s</color>' % (n, color_value(n)) for n in by['color']])
    values_file('dimens.xml', ['<dimen name="%s">%s</dimen>' % (n, dimen_value(n)) for n in by['dimen']])
    values_file('ids.xml', ['<item type="id" name="%s" />' % n for n in by['id']])
    values_file('bools.xml', ['<bool name="%s">false</bool>' % n for n in by['bool']])
    values_file('integers.xml', ['<integer name="%s">1</integer>' % n for n in by['integer']])
    values_file('fractions.xml', ['<fraction name="%s">50%%</fraction>' % n for n in by['fraction']])
    values_file('plurals.xml', ['<plurals name="%s"><item quantity="one">%s</item><item quantity="other">%s</item></plurals>'
                                % (n, fmt_text(n, fmt.get('plurals:' + n, 0)), fmt_text(n, fmt.get('plurals:' + n, 0))) for n in by['plurals']])
    int_arrays = set(re.findall(r'getIntArray\s*\(\s*[\w.$]*R[.$]array\.(\w+)', '\n'.join(sources.values())))
    values_file('arrays.xml', [('<integer-array name="%s"><item>1</item><item>2</item></integer-array>' % n) if n in int_arrays else
                               ('<string-array name="%s"><item>%s 1</item><item>%s 2</item></string-array>' % (n, humanise(n), humanise(n)))
                               for n in by['array']])
    all_text = '\n'.join(sources.values())
    themed = set(re.findall(r'setTheme\s*\(\s*[\w.$]*R[.$]style\.(\w+)', all_text))
    def style_line(n):
        low = n.lower()
        if 'anim' in low or not ('theme' in low or n in themed):
            return '<style name="%s" />' % n
        parent = 'Theme.AppCompat.Light.Dialog' if 'dialog' in low else 'Theme.AppCompat.Light.NoActionBar'
        return '<style name="%s" parent="%s" />' % (n, parent)
    values_file('styles.xml', [style_line(n) for n in by['style']])
    fmt_all = 'reference|string|color|dimension|boolean|integer|float|fraction'
    values_file('attrs.xml', ['<attr name="%s" format="%s" />' % (a, fmt_all) for a in sorted(attrs)] +
                ['<declare-styleable name="%s">%s</declare-styleable>' % (st, ''.join('<attr name="%s" />' % a for a in al))
                 for st, al in decl.items()])
    bitmaps = bitmap_drawables(sources)
    for n in by['drawable']:
        if n in bitmaps:                             # read as a bitmap: a shape would not do
            c = hue(n, 0.5, 0.9) if re.search(r'bg|backg', n) else hue(n, 0.55, 0.6)    # backgrounds light
            write('drawable/%s.png' % n, png([int(c[i:i + 2], 16) for i in (1, 3, 5)]), binary=True)
            continue
        write('drawable/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<shape %s android:shape="rectangle">\n'
              '    <solid android:color="%s" />\n    <size android:width="24dp" android:height="24dp" />\n</shape>\n'
              % (ANDROID_NS, hue(n, 0.55, 0.6)))
    for n in by['mipmap']:
        c = hue(n)
        write('mipmap/%s.png' % n, png([int(c[i:i + 2], 16) for i in (1, 3, 5)]), binary=True)
    for n in by['anim']:
        write('anim/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<alpha %s android:duration="200"\n'
              '    android:fromAlpha="1.0" android:toAlpha="1.0" />\n' % ANDROID_NS)
    for n in by['animator']:
        write('animator/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<objectAnimator %s android:duration="200"\n'
              '    android:propertyName="alpha" android:valueFrom="1" android:valueTo="1" />\n' % ANDROID_NS)
    for n in by['interpolator']:
        write('interpolator/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<linearInterpolator %s />\n' % ANDROID_NS)
    for n in by['menu']:
        write('menu/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<menu %s />\n' % ANDROID_NS)
    for n in by['xml']:
        write('xml/%s.xml' % n, xml_resource(n))
    raw_use = {n: f for f, n in re.findall(r'(\w+)\s*\(\s*[\w.$]*R[.$]raw\.(\w+)', all_text)}
    for n in by['raw']:
        use = raw_use.get(n, '')
        if use == 'setAnimation' or 'like' in n or 'lottie' in n:
            write('raw/%s.json' % n, '{"v":"5.7.0","fr":30,"ip":0,"op":30,"w":64,"h":64,"layers":[]}\n')
        elif n == 'keep':
            write('raw/keep.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources />\n')
        elif use == 'openRawResource' or 'model' in n:
            write('raw/%s.txt' % n, '%s\t0\t%s\tP\n' % (humanise(n), humanise(n)))
        else:
            write('raw/%s.wav' % n, silent_wav(), binary=True)
    for n in by['font']:
        notes.append('font/%s: no placeholder font written (needs a real font file)' % n)
    vis = visibility_sets(layouts, sources, [(b['cls'], b['layout']) for b in bindings])
    for name, l in sorted(layouts.items()):
        gone = {v for v, k in vis[name].items() if k == {'show'}}    # shown only: starts gone
        write('layout/%s.xml' % name, layout_xml(name, l['root'], l['views'], l['merge'], include_of, merge_layouts,
                                                 gone, l.get('looked', ())))
    public = ['<public type="%s" name="%s" id="0x%08x" />' % (t, n, v)
              for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]) if t not in UNPINNED]
    values_file('public.xml', public)

    # --- report
    counts = {t: len(v) for t, v in sorted(by.items()) if v}
    counts['attr'] = len(attrs)
    counts['declare-styleable'] = len(decl)
    report = ['counts: %s' % counts, 'pinned: %d' % len(public),
              'type bytes in R files: %s' % {t: hex(b) for t, b in sorted(tbytes.items())},
              'R packages (--extra-packages): %s' % ':'.join(pkgs),
              'not pinned (attr/anim, aapt assigns): %d' % sum(1 for k in pins if k[0] in UNPINNED),
              'library attrs (not defined, used by app styleables or R$attr): %s' % ' '.join(lib_attrs),
              'library-named, left to the libraries: %s' % ' '.join('%s/%s' % k for k in lib_named),
              'library R refs (%d): %s' % (len(libs), ' '.join(sorted(libs))),
              'untyped layouts inflated by code (FrameLayout root): %d: %s' % (
                  sum(1 for n in untyped if ('layout', n) in refs), ' '.join(sorted(n for n in untyped if ('layout', n) in refs))),
              'untyped layouts only named in R files (empty FrameLayout): %d: %s' % (
                  sum(1 for n in untyped if ('layout', n) not in refs), ' '.join(sorted(n for n in untyped if ('layout', n) not in refs))),
              'bindings whose root type cannot hold children (LinearLayout used): %s' % ', '.join(bad_roots)] + notes
    with open('/tmp/genres-report.txt', 'w') as f:
        f.write('\n'.join(report) + '\n')
    log('\n'.join(report[:5]))
    if '--check' in sys.argv:
        check(pins, pkgs, sindex, decl, lib_attrs)


def xml_resource(n):
    low = n.lower()
    if 'path' in low or 'provider' in low:
        return '<?xml version="1.0" encoding="utf-8"?>\n<paths>\n    <files-path name="files" path="." />\n' \
               '    <cache-path name="cache" path="." />\n    <external-path name="external" path="." />\n</paths>\n'
    if 'network' in low or 'security' in low:
        return '<?xml version="1.0" encoding="utf-8"?>\n<network-security-config>\n' \
               '    <base-config cleartextTrafficPermitted="false" />\n</network-security-config>\n'
    if 'scene' in low or 'motion' in low:
        return '<?xml version="1.0" encoding="utf-8"?>\n<MotionScene %s />\n' % ANDROID_NS
    if 'backup' in low or 'extraction' in low:
        return '<?xml version="1.0" encoding="utf-8"?>\n<full-backup-content />\n'
    return '<?xml version="1.0" encoding="utf-8"?>\n<PreferenceScreen %s />\n' % ANDROID_NS


def check(pins, pkgs, sindex, decl, lib_attrs):
    man = '/tmp/resmanifest/AndroidManifest.xml'
    os.makedirs(os.path.dirname(man), exist_ok=True)
    with open(man, 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s" />\n' % MAIN_PKG)
    stub = stub_library(lib_attrs)
    shutil.rmtree('/tmp/resgen', ignore_errors=True)
    os.makedirs('/tmp/resgen')
    cmd = ['aapt', 'package', '-f', '-m', '-J', '/tmp/resgen', '-M', man, '-S', RES, '-S', stub,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '--auto-add-overlay',
           '-F', '/tmp/res.ap_', '--extra-packages', ':'.join(p for p in pkgs if p != MAIN_PKG)]
    log(' '.join(cmd))
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        log(r.stderr[-6000:])
        sys.exit('aapt failed')
    gen = read('/tmp/resgen/%s/R.java' % MAIN_PKG.replace('.', '/'))
    got = {}
    for m in re.finditer(r'class (\w+) \{(.*?)\n    \}', gen, re.S):
        for n, v in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-f]+|\d+);', m.group(2)):
            got[(m.group(1), n)] = int(v, 0)
    bad = [(k, hex(v), hex(got[k]) if k in got else None) for k, v in pins.items() if k[0] not in UNPINNED and got.get(k) != v]
    log('pinned ids checked: %d, mismatches: %d %s' % (sum(1 for k in pins if k[0] not in UNPINNED), len(bad), bad[:10]))
    sbad = [(k, v, got.get(('styleable', k))) for k, v in sindex.items()
            if any(k.startswith(st + '_') for st in decl) and got.get(('styleable', k)) != v]
    log('styleable indices of used styleables that differ from R$styleable: %s' % sbad)
    if bad:
        sys.exit(1)


def stub_library(lib_attrs):
    """Stand-in for appcompat's themes/attrs so the check can run before the lead merges the real libraries."""
    d = '/tmp/resstub/res/values'
    os.makedirs(d, exist_ok=True)
    with open(d + '/themes.xml', 'w') as f:
        f.write('<resources>\n' + ''.join('    <attr name="%s" format="string|reference" />\n' % a for a in lib_attrs) + '    <style name="Theme.AppCompat.Light.NoActionBar" parent="@android:style/Theme.Material.Light.NoActionBar" />\n'
                '    <style name="Theme.AppCompat.Light.Dialog" parent="@android:style/Theme.Material.Light.Dialog" />\n</resources>\n')
    return os.path.dirname(d)


if __name__ == '__main__':
    main()
