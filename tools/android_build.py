#!/usr/bin/env python3
"""Android build step for Maven (run in generate-sources, after copy-dependencies).

1. Unzips the classes of every AAR in target/aars onto the class path
   (target/classes; androidx.test AARs into target/test-classes).
2. Copies each AAR's resources under target/aar-res, rewriting the aapt2-only
   syntax that Debian's aapt (v1) refuses.
3. Runs aapt on src/main/AndroidManifest.xml and src/main/res with all AAR
   resources, writing id.co.tortevo.R and the resource table target/resources.ap_.
4. Writes each library package's R.java from its R.txt with aapt's values, and a copy
   of the app's R for the app's own source packages that import their own R.
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
RES_OUT = os.path.join(TARGET, "aar-res")
GEN = os.path.join(TARGET, "generated-sources", "r")
CLASSES = os.path.join(TARGET, "classes")
TEST_CLASSES = os.path.join(TARGET, "test-classes")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "id.co.tortevo"
# Source packages of the app that read their resources through their own R (a copy of the app's).
EXTRA_PACKAGES = ["com.daldato.calendar"]


def unpack_aar(aar, name):
    dest = TEST_CLASSES if name.startswith("androidx.test") else CLASSES
    res_dir = os.path.join(RES_OUT, name)
    shutil.rmtree(res_dir, ignore_errors=True)
    os.makedirs(res_dir)
    package = None
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                jar_path = os.path.join(res_dir, os.path.basename(entry))
                with open(jar_path, "wb") as f:
                    f.write(z.read(entry))
                with zipfile.ZipFile(jar_path) as jar:
                    for member in jar.namelist():
                        if member.endswith(".class") or not member.endswith("/"):
                            if member.startswith("META-INF/"):
                                continue
                            jar.extract(member, dest)
            elif entry.startswith("res/") and not entry.endswith("/"):
                z.extract(entry, res_dir)
            elif entry == "R.txt":
                z.extract(entry, res_dir)
            elif entry == "AndroidManifest.xml":
                m = re.search(rb'package="([^"]+)"', z.read(entry))
                package = m.group(1).decode() if m else None
    for folder, _, files in os.walk(os.path.join(res_dir, "res")):
        for f in files:
            if f.endswith(".xml") and os.path.basename(folder).startswith("values"):
                fix_values(os.path.join(folder, f))
    return res_dir, package


def fix_values(path):
    text = open(path, encoding="utf-8").read()
    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', fixed)
    fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', fixed)
    if fixed != text:
        open(path, "w", encoding="utf-8").write(fixed)


def read_rtxt(path):
    entries = []
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            parts = line.split(" ", 3)
            if len(parts) == 4:
                entries.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return entries


def write_ids(res_dirs):
    ids = set()
    for d in res_dirs:
        for kind, rtype, name, _ in read_rtxt(os.path.join(d, "R.txt")):
            if rtype == "id":
                ids.add(name)
    for folder, _, files in os.walk(APP_RES):
        for f in files:
            if f.endswith(".xml"):
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', open(os.path.join(folder, f), encoding="utf-8").read()))
    values = os.path.join(TARGET, "ids-res", "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in sorted(ids):
            out.write(f'  <item type="id" name="{name}"/>\n')
        out.write("</resources>\n")
    return os.path.dirname(values)


def write_library_r(package, rtxt, values):
    lines = [f"package {package};\n", "public final class R {"]
    by_type = {}
    for kind, rtype, name, _ in read_rtxt(rtxt):
        by_type.setdefault(rtype, []).append((kind, name))
    for rtype, items in sorted(by_type.items()):
        lines.append(f"  public static final class {rtype} {{")
        for kind, name in items:
            value = values.get((rtype, name))
            if value is None:
                continue
            lines.append(f"    public static {kind} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    path = os.path.join(GEN, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w", encoding="utf-8").write("\n".join(lines) + "\n")


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(TEST_CLASSES, exist_ok=True)
    libraries = []
    for aar in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        if aar.endswith(".aar"):
            res_dir, package = unpack_aar(os.path.join(AARS, aar), aar[:-4])
            if not aar.startswith("androidx.test"):
                libraries.append((res_dir, package))
    ids_res = write_ids([d for d, _ in libraries])
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    symbols = os.path.join(TARGET, "r-symbols")
    os.makedirs(symbols, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", MANIFEST, "-S", APP_RES, "-S", ids_res]
    for res_dir, _ in libraries:
        if os.path.isdir(os.path.join(res_dir, "res")):
            command += ["-S", os.path.join(res_dir, "res")]
    command += ["-I", FRAMEWORK, "-J", GEN, "--output-text-symbols", symbols,
                "-F", os.path.join(TARGET, "resources.ap_")]
    result = subprocess.run(command)
    if result.returncode != 0:
        sys.exit(result.returncode)
    values = {}
    for kind, rtype, name, value in read_rtxt(os.path.join(symbols, "R.txt")):
        values[(rtype, name)] = value
    app_r = open(os.path.join(GEN, *APP_PACKAGE.split("."), "R.java"), encoding="utf-8").read()
    for package in EXTRA_PACKAGES:
        path = os.path.join(GEN, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w", encoding="utf-8").write(app_r.replace("package %s;" % APP_PACKAGE, "package %s;" % package, 1))
    done = {APP_PACKAGE}
    for res_dir, package in libraries:
        rtxt = os.path.join(res_dir, "R.txt")
        if package and package not in done and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            write_library_r(package, rtxt, values)
            done.add(package)
    config_dir = os.path.join(TEST_CLASSES, "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
