#!/usr/bin/env python3
"""Build step run by Maven before the compilers (see pom.xml).

1. Unpacks each AAR dependency: its classes.jar into target/classes, its res/ into
   target/aar/<name>/res (rewritten where Debian's aapt reads less than the libraries write).
2. Copies the sources that build/sources.txt selects, and the stand-ins under stubs/, into
   target/selected-src.
3. Generates the protobuf-lite classes of the .proto files under src/main/proto into
   target/selected-src, with the protoc that Maven copied to target/protoc/protoc.exe.
4. Writes META-INF/services into target/classes for the classes marked @AutoService (the
   work of the auto-service annotation processor, which this build does not run), so that
   ServiceLoader finds the routers and the other registered implementations.
5. Runs aapt over src/main/res and the AARs' res: R.java for every package that the
   selected sources take R from, and target/resources.ap_ for Robolectric.
"""
import fnmatch, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(base, 'target')
java_src = os.path.join(base, 'src/main/java')
framework = '/usr/share/android-framework-res/framework-res.apk'
FRAMEWORK_API = 29  # Debian's framework-res


_framework_attrs = None


def drop_unknown_framework_attrs(text):
    """Drops each android: attribute that the framework-res aapt links against lacks (newer
    than its API level): as an XML attribute, a style item or a styleable entry."""
    global _framework_attrs
    if _framework_attrs is None:
        dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True,
                              text=True).stdout
        _framework_attrs = set(re.findall(r'android:attr/(\w+)', dump))

    def unknown(m):
        return '' if m.group(1) not in _framework_attrs else m.group(0)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>.*?</item>', unknown, text, flags=re.S)
    text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', unknown, text)
    return re.sub(r'\s+android:(\w+)="[^"]*"', unknown, text)


def resolve_macros(text, macros):
    """aapt v1 knows no <macro>: put each macro's value where @macro/name stands."""
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for _ in range(5):
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def unpack_aars():
    listing = os.path.join(target, 'aars.txt')
    aars = open(listing).read().strip().split(os.pathsep) if os.path.exists(listing) else []
    classes = os.path.join(target, 'classes')
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for path in sorted(a for a in aars if a.endswith('.aar')):
        name = os.path.basename(path)
        out = os.path.join(target, 'aar', name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(path) as z:
                z.extractall(out)
            libs = os.path.join(out, 'libs')
            jars = ['classes.jar'] + (['libs/' + j for j in os.listdir(libs) if j.endswith('.jar')]
                                      if os.path.isdir(libs) else [])
            for jar in jars:
                if os.path.exists(os.path.join(out, jar)):
                    with zipfile.ZipFile(os.path.join(out, jar)) as z:
                        for entry in z.namelist():
                            if not entry.endswith(('/', '.SF', '.RSA', '.DSA')):
                                z.extract(entry, classes)
            res = os.path.join(out, 'res')
            # Folders for API levels above the framework-res that aapt links against name its
            # newer resources; the default folders serve instead.
            for sub in os.listdir(res) if os.path.isdir(res) else []:
                m = re.search(r'-v(\d+)$', sub)
                if m and int(m.group(1)) > FRAMEWORK_API:
                    shutil.rmtree(os.path.join(res, sub))
            xmls = [os.path.join(d, f) for d, _, files in os.walk(res) for f in files if f.endswith('.xml')]
            macros = {}
            for p in xmls:
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                         open(p, encoding='utf-8').read()))
            for p in xmls:
                s = open(p, encoding='utf-8').read()
                t = '\n'.join(l for l in s.split('\n') if 'android:lStar' not in l)
                t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', t)
                t = resolve_macros(t, macros)
                t = t.replace('="@id/', '="@+id/')  # aapt v1 takes no forward @id reference
                # aapt v1 takes a fraction as a dimen only as a typed item
                t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
                t = drop_unknown_framework_attrs(t)
                if t != s:
                    open(p, 'w', encoding='utf-8').write(t)
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        if os.path.exists(os.path.join(out, 'R.txt')) and os.path.getsize(os.path.join(out, 'R.txt')):
            m = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read())
            if m:
                packages.append(m.group(1))
    return res_dirs, packages


def listed(rel, rules):
    """The verdict of the last rule that matches rel: True (in), False (`!`), or None."""
    verdict = None
    for neg, pat in rules:
        if fnmatch.fnmatch(rel, pat):
            verdict = not neg
    return verdict


def select_sources():
    rules = []
    # SOURCES_FILE lets a developer build another selection, such as one part and what it uses.
    for line in open(os.environ.get('SOURCES_FILE') or os.path.join(base, 'build/sources.txt')):
        line = line.split('#')[0].strip()
        if line:
            rules.append((line.startswith('!'), line.lstrip('!')))
    out = os.path.join(target, 'selected-src')
    shutil.rmtree(out, ignore_errors=True)
    chosen = []
    for root, in_unless_left_out in ((java_src, False), (os.path.join(base, 'stubs'), True)):
        for d, _, files in os.walk(root):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), root)
                # The old R files (R$*.java, the nested R.java) hold the ids the code was built
                # with: res/values/public.xml pins them, and the R that aapt makes replaces them.
                if not f.endswith(('.java', '.kt')) or f.startswith('R$') or f == 'R.java':
                    continue
                verdict = listed(rel, rules)
                # Stand-ins under stubs/ are in unless a `!` line leaves them out.
                if verdict or verdict is None and in_unless_left_out:
                    chosen.append(rel)
                    os.makedirs(os.path.dirname(os.path.join(out, rel)), exist_ok=True)
                    shutil.copy2(os.path.join(root, rel), os.path.join(out, rel))
    return out, chosen


def generate_protos(out):
    """Runs protoc (the version of protobuf-javalite, copied by maven-dependency-plugin) over
    src/main/proto: lite Java classes in the packages their java_package options name."""
    proto_dir = os.path.join(base, 'src/main/proto')
    protos = sorted(os.path.relpath(os.path.join(d, f), proto_dir)
                    for d, _, files in os.walk(proto_dir) for f in files if f.endswith('.proto'))
    if not protos:
        return 0
    protoc = os.path.join(target, 'protoc/protoc.exe')
    os.chmod(protoc, 0o755)  # the repository keeps it without the execute bit
    subprocess.run([protoc, '--java_out=lite:' + out, '-I', proto_dir] + protos, check=True)
    return len(protos)


def register_services(src):
    """META-INF/services/<interface> listing each selected class marked @AutoService(<interface>)."""
    services = {}
    for d, _, files in os.walk(src):
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            marks = re.findall(r'@AutoService\((?:value\s*=\s*)?(?:arrayOf\()?\s*([\w.]+?)(?:::class|\.class)'
                               r'[^\n]*\n(?:\s*@.*\n)*[\w\s]*?(?:class|object)\s+(\w+)', text)
            if not marks:
                continue
            pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M).group(1)
            for iface, cls in marks:
                imported = re.search(r'^import\s+([\w.]+\.' + re.escape(iface) + r')\b', text, re.M)
                name = imported.group(1) if imported else (iface if '.' in iface else pkg + '.' + iface)
                services.setdefault(name, []).append(pkg + '.' + cls)
    folder = os.path.join(target, 'classes/META-INF/services')
    os.makedirs(folder, exist_ok=True)
    for iface, classes in services.items():
        with open(os.path.join(folder, iface), 'w') as out:
            out.write(''.join(c + '\n' for c in sorted(classes)))
    return sum(len(c) for c in services.values())


def r_packages(src):
    """Packages whose R the sources use: imported, named in full, or used bare in the file's own
    package. Android's and the libraries' R come from the framework and the AARs."""
    pkgs = set()
    for d, _, files in os.walk(src):
        for f in files:
            s = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            imported = re.findall(r'^import\s+([\w.]+)\.R\b', s, re.M)
            pkgs.update(imported)
            for m in re.finditer(r'\b((?:[a-z]\w*\.)+)R\.[a-z]+\.\w', s):
                pkgs.add(m.group(1).rstrip('.'))
            if not imported and re.search(r'(?<![\w.])R(?:\.[a-z]+\.\w|\$[a-z]+\b)', s):
                m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
                if m:
                    pkgs.add(m.group(1))
    # The packages whose old R files (R$*.java, R.java) the generated R replaces.
    for d, _, files in os.walk(java_src):
        if any(f.startswith('R$') or f == 'R.java' for f in files):
            pkgs.add(os.path.relpath(d, java_src).replace(os.sep, '.'))
    return {p for p in pkgs if p != 'android' and not p.startswith(('android.', 'androidx.', 'com.google.android.'))}


def run_aapt(res_dirs, lib_packages, app_packages):
    manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
    own = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    gen = os.path.join(target, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted((set(lib_packages) | set(app_packages)) - {own})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', framework, '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
    for r in [os.path.join(base, 'src/main/res')] + res_dirs:
        if os.path.isdir(r):
            cmd += ['-S', r]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)
    # android:lStar (API 31) was dropped from the AARs' res because Debian's aapt (API 29) lacks
    # it, but androidx.core reads R.styleable.ColorStateListItem_android_lStar and Robolectric's
    # framework (SDK 35) has it: put it back in each ColorStateListItem at its sorted place.
    lstar = 0x01010647
    for p in [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs]:
        s = open(p, encoding='utf-8').read()
        m = re.search(r'int\[\] ColorStateListItem = \{([^}]*)\};', s)
        if m and 'ColorStateListItem_android_lStar' not in s:
            ids = sorted([int(x, 16) for x in re.findall(r'0x\w+', m.group(1))] + [lstar])
            at = ids.index(lstar)
            s = s[:m.start()] + 'int[] ColorStateListItem = {\n            %s\n        };\n' \
                '        public static final int ColorStateListItem_android_lStar = %d;' \
                % (', '.join('0x%08x' % i for i in ids), at) + re.sub(
                r'(int ColorStateListItem_\w+ = )(\d+);',
                lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= at)) + ';', s[m.end():])
            open(p, 'w', encoding='utf-8').write(s)


if __name__ == '__main__':
    res_dirs, lib_packages = unpack_aars()
    src, chosen = select_sources()
    protos = generate_protos(src)
    services = register_services(src)
    print('prepare: %d sources selected, %d .proto files generated, %d services registered, %d AAR res folders'
          % (len(chosen), protos, services, len(res_dirs)))
    run_aapt(res_dirs, lib_packages, r_packages(src))
