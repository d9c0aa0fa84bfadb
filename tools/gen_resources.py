#!/usr/bin/env python3
"""Development tool (not run by the build): writes the app's plain resources from the code's
references. Values (strings, colours, dimens, styles) and images are only added when missing;
layouts are rewritten from the code, except those named in tools/handmade-layouts.txt, which
were edited by hand; res/values/ids.xml and public.xml are rewritten (public.xml keeps every
resource id the code names by number at that number).
Run from anywhere: python3 tools/gen_resources.py"""
import os, re, sys, zlib, struct, hashlib, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = [ROOT + "/src/main/java", ROOT + "/stubs/java"]
RES = ROOT + "/src/main/res"

files = {}
for s in SRC:
    for dp, _, fs in sorted(os.walk(s)):
        for f in sorted(fs):
            if f.endswith(".java") and "R$" not in f:
                files[os.path.join(dp, f)] = open(os.path.join(dp, f), encoding="utf-8", errors="replace").read()

# names of numeric ids from the decompiled tables
def table(path):
    d = {}
    for m in re.finditer(r'int\s+(\w+)\s*=\s*(\d+);', open(path).read()):
        d[int(m.group(2))] = m.group(1)
    return d
ID_NAMES = table(ROOT + "/src/main/java/id/co/tortevo/R$id.java")
COLOR_NAMES = table(ROOT + "/src/main/java/id/co/tortevo/R$color.java")
NAMED = {0x7f0e0003: "search_menu"}
TYPE_OF = {0x06: "color", 0x08: "drawable", 0x0a: "id", 0x0d: "layout", 0x0e: "menu",
           0x0f: "mipmap", 0x12: "string", 0x13: "style"}

def snake(name):
    s = re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', name)
    return s.lower()

refs = {}            # (type, name) -> set(files)
# numbers already named in public.xml keep their names
KEPT = {}
if os.path.exists(RES + "/values/public.xml"):
    for m in re.finditer(r'name="(\w+)" id="0x([0-9a-f]+)"', open(RES + "/values/public.xml").read()):
        KEPT[int(m.group(2), 16)] = m.group(1)
pinned = {}          # (type, name) -> value
numeric_in_file = {} # file -> list of (type,name)
for path, text in files.items():
    cls = os.path.basename(path)[:-5]
    for m in re.finditer(r'\bR\.(anim|array|attr|bool|color|dimen|drawable|font|id|integer|layout|menu|mipmap|raw|string|style|xml)\.(\w+)', text):
        refs.setdefault((m.group(1), m.group(2)), set()).add(path)
    count = {}
    for m in re.finditer(r'\b(21[34]\d{7})\b', text):
        v = int(m.group(1))
        t = TYPE_OF.get((v >> 16) & 0xff)
        if (v >> 24) != 0x7f or t is None:
            continue
        if v in KEPT:
            name = KEPT[v]
        elif t == "id":
            name = ID_NAMES.get(v, "id_%x" % v)
        elif t == "color":
            name = COLOR_NAMES.get(v, "color_%x" % v)
        elif t == "layout":
            existing = [k for k, val in pinned.items() if val == v]
            if existing:
                name = existing[0][1]
            else:
                base = snake(cls)
                n = count.get(t, 0); count[t] = n + 1
                name = base if n == 0 else "%s_%d" % (base, n + 1)
        elif v in NAMED:
            name = NAMED[v]
        else:
            name = "%s_%x" % (t, v & 0xffff)
        key = (t, name)
        pinned[key] = v
        refs.setdefault(key, set()).add(path)
        numeric_in_file.setdefault(path, []).append(key)

# the image-loading view's own R tables (referenced by their $ names)
VAL = ROOT + "/src/main/java/valrerix/present/imageloadingview/"
for kind in ("layout", "id", "dimen", "string", "style"):
    f = VAL + "R$%s.java" % kind
    if os.path.exists(f):
        for m in re.finditer(r'int\s+(\w+)\s*=\s*(\d+);', open(f).read()):
            pinned[(kind, m.group(1))] = int(m.group(2))
            refs.setdefault((kind, m.group(1)), set()).add(VAL + "ImageLoadingViewBase.java")
# ---------- view types per id ----------
def imports_of(text):
    d = {}
    for m in re.finditer(r'^import\s+([\w.]+)\.(\w+)\s*;', text, re.M):
        d[m.group(2)] = m.group(1) + "." + m.group(2)
    return d

SHORT_OK = ("android.widget.", "android.view.", "android.webkit.")
def fqn(simple, imps, pkg):
    if simple in imps:
        f = imps[simple]
        if f.startswith(SHORT_OK):
            return simple
        return f
    if simple in ("TextView", "Button", "EditText", "ImageView", "LinearLayout", "RelativeLayout", "FrameLayout",
                  "ScrollView", "ListView", "GridView", "Spinner", "CheckBox", "RadioButton", "RadioGroup",
                  "ProgressBar", "Switch", "ImageButton", "View", "WebView", "HorizontalScrollView", "SeekBar",
                  "AutoCompleteTextView", "TableLayout", "TableRow", "RatingBar", "ToggleButton", "ViewFlipper",
                  "ExpandableListView", "NumberPicker", "DatePicker", "TimePicker", "SearchView", "Toolbar",
                  "VideoView", "CheckedTextView", "ViewGroup", "CalendarView"):
        return simple
    return None

VIEW_TYPES = {}
PARENT = {}
CLICKABLE = set()
def id_types(path, text):
    imps = imports_of(text)
    pkg = re.search(r'^package\s+([\w.]+);', text, re.M)
    pkg = pkg.group(1) if pkg else ""
    decl = {}
    for m in re.finditer(r'\b([A-Z]\w*)(?:<[^<>;()]*>)?\s+(\w+(?:\s*,\s*\w+)*)\s*;', text):
        for n in m.group(2).split(","):
            decl.setdefault(n.strip(), m.group(1))
    for m in re.finditer(r'\b([A-Z]\w*)(?:<[^<>;()]*>)?\s+(\w+)\s*(?:[;=,)])', text):
        decl.setdefault(m.group(2), m.group(1))
    res = {}
    idref = r'(?:R\.id\.(\w+)|(21[34]\d{7}))'
    def idname(m1, m2):
        if m1: return m1
        return ID_NAMES.get(int(m2), "id_%x" % int(m2))
    for m in re.finditer(r'\(\s*([A-Z]\w*)\s*\)\s*(?:[\w.()]*\.)?findViewById\(\s*' + idref, text):
        res.setdefault(idname(m.group(2), m.group(3)), m.group(1))
    for m in re.finditer(r'(?:this\.)?(\w+)\s*=\s*(?:\([^()]*\)\s*)?(?:[\w.()]*\.)?findViewById\(\s*' + idref, text):
        t = decl.get(m.group(1))
        if t:
            res.setdefault(idname(m.group(2), m.group(3)), t)
    for m in re.finditer(r'\b([A-Z]\w*)(?:<[^<>;]*>)?\s+\w+\s*=\s*(?:[\w.()]*\.)?findViewById\(\s*' + idref, text):
        res.setdefault(idname(m.group(2), m.group(3)), m.group(1))
    setters = {m.group(1): m.group(2) for m in re.finditer(r'void\s+set(\w+)\s*\(\s*(?:final\s+)?([A-Z]\w*)\s+\w+\s*\)', text)}
    for m in re.finditer(r'\bset(\w+)\(\s*(?:\([^()]*\)\s*)?(?:[\w.()]*\.)?findViewById\(\s*' + idref, text):
        t = setters.get(m.group(1)) or decl.get(m.group(1)[:1].lower() + m.group(1)[1:])
        if t:
            res.setdefault(idname(m.group(2), m.group(3)), t)
    # views looked up inside another looked-up view
    var_id = {}
    for m in re.finditer(r'(?:this\.)?(\w+)\s*=\s*(?:\([^()]*\)\s*)?(?:[\w.()]*\.)?findViewById\(\s*' + idref, text):
        var_id[m.group(1)] = idname(m.group(2), m.group(3))
    for m in re.finditer(r'\b(\w+)\.findViewById\(\s*' + idref, text):
        if m.group(1) in var_id:
            PARENT.setdefault(idname(m.group(2), m.group(3)), var_id[m.group(1)])
    for m in re.finditer(r'\b(\w+)\.setOnClickListener\(', text):
        if m.group(1) in var_id:
            CLICKABLE.add(var_id[m.group(1)])
    for m in re.finditer(r'findViewById\(\s*' + idref + r'\s*\)\s*\.setOnClickListener', text):
        CLICKABLE.add(idname(m.group(1), m.group(2)))
    for m in re.finditer(r'R\.id\.(\w+)', text):
        if m.group(1) not in res and m.group(1) in decl:
            res[m.group(1)] = decl[m.group(1)]
    for m in re.finditer(r'\.(?:replace|add)\(\s*' + idref + r'\s*,', text):
        res.setdefault(idname(m.group(1), m.group(2)), "FrameLayout")
    out = {}
    for k, t in res.items():
        f = fqn(t, imps, pkg)
        if f is None and t in decl.values() or f is None:
            # project class in the same package or imported project class
            if t in imps:
                f = imps[t]
            elif os.path.exists(os.path.join(os.path.dirname(path), t + ".java")):
                f = pkg + "." + t
        out[k] = f or "View"
    return out

file_ids = {}
for path, text in files.items():
    ids = set(m.group(1) for m in re.finditer(r'\bR\.id\.(\w+)', text))
    ids |= set(n for (t, n) in numeric_in_file.get(path, []) if t == "id")
    if ids:
        file_ids[path] = ids
        VIEW_TYPES[path] = id_types(path, text)

# a class's layouts also hold the views its project superclasses look up
SUPER = {}
for path, text in files.items():
    m = re.search(r'\bclass\s+' + re.escape(os.path.basename(path)[:-5]) + r'\b[^{]*?\bextends\s+([\w.]+)', text)
    if m:
        SUPER[path] = m.group(1).split(".")[-1]
def supers(path):
    seen = []
    while path in SUPER:
        q = [f for f in files if os.path.basename(f)[:-5] == SUPER[path]]
        if not q or q[0] in seen:
            break
        seen.append(q[0]); path = q[0]
    return seen
file_layouts = {}
for (t, n), ps in refs.items():
    if t == "layout":
        for p in ps:
            file_layouts.setdefault(p, []).append(n)

# ids of files with no layout go to layouts of files that name their class
layout_ids = {}
layout_types = {}
def add(layout, ids, types):
    layout_ids.setdefault(layout, set()).update(ids)
    for i in ids:
        t = types.get(i)
        if t and t != "View":
            layout_types.setdefault(layout, {})[i] = t
        else:
            layout_types.setdefault(layout, {}).setdefault(i, "View")

for p, lays in file_layouts.items():
    if "getToolbar()" in files[p] or "setupToolbar(" in files[p]:
        file_ids.setdefault(p, set()).add("toolbar")
        VIEW_TYPES.setdefault(p, {})["toolbar"] = "androidx.appcompat.widget.Toolbar"
    for l in lays:
        add(l, file_ids.get(p, set()), VIEW_TYPES.get(p, {}))
        for sp in supers(p):
            add(l, file_ids.get(sp, set()), VIEW_TYPES.get(sp, {}))
        layout_ids.setdefault(l, set())
cls_to_file = {os.path.basename(p)[:-5]: p for p in files}
for p, ids in file_ids.items():
    if p in file_layouts:
        continue
    cls = os.path.basename(p)[:-5]
    users = [q for q, text in files.items() if q != p and q in file_layouts and re.search(r'\b' + re.escape(cls) + r'\b', text)]
    for q in users:
        for l in file_layouts[q]:
            add(l, ids, VIEW_TYPES.get(p, {}))

# ---------- writers ----------
def exists_value(rtype, name):
    for f in glob.glob(RES + "/values*/*.xml"):
        t = open(f, encoding="utf-8").read()
        if re.search(r'<(%s|item type="%s")[^>]*name="%s"' % (rtype, rtype, re.escape(name)), t):
            return True
    return False

def exists_file(folder, name):
    return bool(glob.glob("%s/%s*/%s.*" % (RES, folder, name)))

def words(name):
    s = re.sub(r'(?<=[a-z0-9])([A-Z])', r' \1', name).replace("_", " ").strip()
    return s[:1].upper() + s[1:].lower() if s else name

def png(path, rgb, size=24):
    raw = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "wb").write(data)

def colour_for(name):
    n = name.lower()
    table_ = [("transparent", "#00000000"), ("trasnparent", "#00000000"), ("tansparent", "#00000000"),
              ("trensparant", "#99000000"), ("white", "#FFFFFF"), ("black", "#212121"), ("red", "#D32F2F"),
              ("orange", "#FB8C00"), ("turquoise", "#1ABC9C"), ("green", "#388E3C"), ("silver", "#BDBDBD"),
              ("grey", "#9E9E9E"), ("gray", "#9E9E9E"), ("blue_light", "#64B5F6"), ("blue", "#1565C0"),
              ("primary", "#1565C0"), ("dark", "#424242"), ("yellow", "#FBC02D")]
    for k, v in table_:
        if k in n:
            return v
    h = hashlib.md5(name.encode()).digest()
    return "#%02X%02X%02X" % (h[0] // 2 + 60, h[1] // 2 + 60, h[2] // 2 + 60)

new_values = {"string": [], "color": [], "dimen": [], "style": [], "attr": [], "id": []}
created = []
for (t, n) in sorted(refs):
    if t == "string" and not exists_value("string", n):
        new_values["string"].append('    <string name="%s">%s</string>' % (n, words(n) if not n.startswith("string_") else "Text"))
    elif t == "color" and not exists_value("color", n):
        new_values["color"].append('    <color name="%s">%s</color>' % (n, colour_for(n)))
    elif t == "dimen" and not exists_value("dimen", n):
        new_values["dimen"].append('    <dimen name="%s">%s</dimen>' % (n, "56dp" if "nav" in n else "4dp"))
    elif t == "attr" and not exists_value("attr", n):
        new_values["attr"].append('    <attr name="%s" format="reference" />' % n)
    elif t == "style" and not exists_value("style", n):
        parent = "Theme.MaterialComponents.Light.Dialog"
        if "BottomSheet" in n or "Sheet" in n:
            parent = "Theme.MaterialComponents.Light.BottomSheetDialog"
        elif "AppBar" in n:
            parent = "TextAppearance.AppCompat.Title"
        elif n.startswith("style_"):
            parent = "Theme.MaterialComponents.Light.Dialog"
        new_values["style"].append('    <style name="%s" parent="%s" />' % (n, parent))
    elif t == "drawable" and not exists_file("drawable", n):
        h = hashlib.md5(n.encode()).digest()
        png("%s/drawable/%s.png" % (RES, n), (h[0] // 2 + 64, h[1] // 2 + 64, h[2] // 2 + 64)); created.append(n)
    elif t == "mipmap" and not exists_file("mipmap", n):
        png("%s/mipmap/%s.png" % (RES, n), (21, 101, 192), 48); created.append(n)
    elif t == "font" and not exists_file("font", n):
        os.makedirs(RES + "/font", exist_ok=True)
        src = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf" if "bold" in n else "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"
        open("%s/font/%s.ttf" % (RES, n), "wb").write(open(src, "rb").read()); created.append(n)
    elif t == "anim" and not exists_file("anim", n):
        os.makedirs(RES + "/anim", exist_ok=True)
        lo = n.lower()
        frm = {"left": ("-100%p", "0"), "right": ("100%p", "0"), "up": ("0", "0"), "down": ("0", "0")}
        body = None
        for d in ("left", "right"):
            if d in lo:
                a, b = ("-100%p" if d == "left" else "100%p"), "0"
                if "out" in lo:
                    a, b = "0", ("-100%p" if d == "left" else "100%p")
                body = '<translate xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="300"\n    android:fromXDelta="%s"\n    android:toXDelta="%s" />\n' % (a, b)
                break
        if body is None:
            for d in ("up", "down", "top", "bottom"):
                if d in lo:
                    a, b = ("100%p" if d in ("up", "bottom") else "-100%p"), "0"
                    if "out" in lo:
                        a, b = "0", ("-100%p" if d in ("up", "top") else "100%p")
                    body = '<translate xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="300"\n    android:fromYDelta="%s"\n    android:toYDelta="%s" />\n' % (a, b)
                    break
        if body is None:
            a, b = ("1.0", "0.0") if ("out" in lo or "hide" in lo or "fade_out" in lo) else ("0.0", "1.0")
            body = '<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="300"\n    android:fromAlpha="%s"\n    android:toAlpha="%s" />\n' % (a, b)
        open("%s/anim/%s.xml" % (RES, n), "w").write('<?xml version="1.0" encoding="utf-8"?>\n' + body); created.append(n)
    elif t == "menu" and not exists_file("menu", n):
        os.makedirs(RES + "/menu", exist_ok=True)
        open("%s/menu/%s.xml" % (RES, n), "w").write('<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android" />\n'); created.append(n)

# ids: every id the code names, declared once
id_names = sorted(set(n for (t, n) in refs if t == "id"))
idfile = RES + "/values/ids.xml"
with open(idfile, "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in id_names:
        f.write('    <item type="id" name="%s" />\n' % n)
    f.write('</resources>\n')

for t, lines in new_values.items():
    if not lines:
        continue
    fname = {"string": "strings", "color": "colors", "dimen": "dimens", "style": "styles", "attr": "attrs"}[t]
    path = "%s/values/%s.xml" % (RES, fname)
    if os.path.exists(path):
        text = open(path).read().replace("</resources>", "\n".join(lines) + "\n</resources>")
    else:
        text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "\n".join(lines) + "\n</resources>\n"
    open(path, "w").write(text)

# layouts
HANDMADE = set(open(ROOT + '/tools/handmade-layouts.txt').read().split())
VIEWGROUP_EMPTY_OK = True
def button_text(i):
    return words(re.sub(r'^(btn|button|bt|tv|txt|text)_?', '', i, flags=re.I)) or "OK"
TEXT_ROOT = set()
for path, text in files.items():
    for m in re.finditer(r'new\s+ArrayAdapter\s*(?:<[^>]*>)?\s*\([^,]+,\s*R\.layout\.(\w+)\s*,\s*[^,)]+\)', text):
        TEXT_ROOT.add(m.group(1))
    for m in re.finditer(r'setDropDownViewResource\(\s*R\.layout\.(\w+)', text):
        TEXT_ROOT.add(m.group(1))
    for m in re.finditer(r'new\s+\w*Adapter\w*\s*(?:<[^>]*>)?\s*\([^,()]+,\s*R\.layout\.(\w+)\s*,', text):
        TEXT_ROOT.add(m.group(1))
for l in TEXT_ROOT:
    layout_ids.pop(l, None)
for l in sorted(set(n for (t, n) in refs if t == "layout")):
    path = "%s/layout/%s.xml" % (RES, l)
    if l in HANDMADE:
        continue
    os.makedirs(RES + "/layout", exist_ok=True)
    if l in TEXT_ROOT and not layout_ids.get(l):
        open(path, "w").write('<?xml version="1.0" encoding="utf-8"?>\n<TextView xmlns:android="http://schemas.android.com/apk/res/android"\n    android:id="@android:id/text1"\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content"\n    android:padding="8dp" />\n')
        created.append(l)
        continue
    out = ['<?xml version="1.0" encoding="utf-8"?>',
           '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
           '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
           '    android:orientation="vertical">']
    ids = layout_ids.get(l, set())
    def can_hold(i):
        t = layout_types.get(l, {}).get(i, "View").split(".")[-1]
        return t == "View" or "Layout" in t or t in ("CardView", "ViewGroup", "ScrollView", "NestedScrollView", "HorizontalScrollView", "Toolbar", "RadioGroup")
    kids = {}
    for i in ids:
        par = PARENT.get(i)
        if par in ids and par != i and can_hold(par):
            kids.setdefault(par, []).append(i)
    def parent_chain_ok(i):
        seen = set()
        while i in PARENT and PARENT[i] in ids:
            if i in seen: return False
            seen.add(i); i = PARENT[i]
        return True
    def write(i, depth):
        vt = layout_types.get(l, {}).get(i, "View")
        if i == "toolbar" and vt == "View":
            vt = "androidx.appcompat.widget.Toolbar"
        pad = "    " * depth
        attrs = ['android:id="@+id/%s"' % i, 'android:layout_width="match_parent"', 'android:layout_height="wrap_content"']
        if vt in ("Button", "com.google.android.material.button.MaterialButton", "androidx.appcompat.widget.AppCompatButton") \
                or (vt == "TextView" and i in CLICKABLE):
            attrs.append('android:text="%s"' % button_text(i))
        if vt in ("EditText", "com.google.android.material.textfield.TextInputEditText", "androidx.appcompat.widget.AppCompatEditText"):
            attrs.append('android:hint="%s"' % words(re.sub(r'^(et|edt|edit|input|txt)_?', '', i, flags=re.I)))
        children = sorted(kids.get(i, []))
        if vt.endswith("TextInputLayout") and not children:
            attrs.append('android:hint="%s"' % words(re.sub(r'^(til|layout|input|et|edt|txt)_?', '', i, flags=re.I)))
            out.append('\n%s<%s\n%s    %s>' % (pad, vt, pad, ("\n%s    " % pad).join(attrs)))
            out.append('%s    <com.google.android.material.textfield.TextInputEditText\n%s        android:layout_width="match_parent"\n%s        android:layout_height="wrap_content" />' % (pad, pad, pad))
            out.append('%s</%s>' % (pad, vt))
            return
        if children and vt in ("View",):
            vt = "LinearLayout"
        if vt == "View":
            attrs[2] = 'android:layout_height="1dp"'
        if children:
            if vt == "LinearLayout":
                attrs.append('android:orientation="vertical"')
            out.append('\n%s<%s\n%s    %s>' % (pad, vt, pad, ("\n%s    " % pad).join(attrs)))
            scroll = vt.split(".")[-1].endswith("ScrollView")
            if scroll:
                out.append('%s    <LinearLayout\n%s        android:layout_width="match_parent"\n%s        android:layout_height="wrap_content"\n%s        android:orientation="vertical">' % (pad, pad, pad, pad))
            for c in children:
                write(c, depth + (2 if scroll else 1))
            if scroll:
                out.append('%s    </LinearLayout>' % pad)
            out.append('%s</%s>' % (pad, vt))
        else:
            out.append('\n%s<%s\n%s    %s />' % (pad, vt, pad, ("\n%s    " % pad).join(attrs)))
    for i in sorted(ids):
        par = PARENT.get(i)
        if par in ids and par != i and can_hold(par) and parent_chain_ok(i):
            continue
        write(i, 1)
    out.append('</LinearLayout>\n')
    open(path, "w").write("\n".join(out))
    created.append(l)

# public.xml: every numeric id the code uses keeps its value
pub = RES + "/values/public.xml"
with open(pub, "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(pinned.items(), key=lambda kv: kv[1]):
        f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, v))
    f.write('</resources>\n')
print("created", len(created), "files; values:", {k: len(v) for k, v in new_values.items()}, "pinned", len(pinned))
