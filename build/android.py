#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks the classes of every library AAR (classes.jar and libs/*.jar) onto the class path:
   target/aars/main -> target/classes, target/aars/test -> target/test-classes.
2. Compiles the AARs' resources and src/main/res with Debian's aapt2 and links them against Debian's
   framework-res.apk into target/android/resources.ap_ (what Robolectric reads), with R.txt.
3. Writes R.java for com.renlevel and for each AAR package (the names of the AAR's own R.txt, the app's values)
   into the build's source folder, and Robolectric's com/android/tools/test_config.properties.
Usage: android.py <target dir>
"""
import concurrent.futures
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target'))
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_ALL = os.path.expanduser(
    '~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')
WORK = os.path.join(TARGET, 'android')
SRC_OUT = os.path.join(TARGET, 'src')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
APP_PACKAGE = 'com.renlevel'


def aars(kind):
    d = os.path.join(TARGET, 'aars', kind)
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith('.aar')) if os.path.isdir(d) else []


def unpack_classes(aar_list, dest):
    """Unpacks once into <dest>-aar, then gives each build a fresh <dest> linked to it, so no class of an earlier
    build (of a source that is now excluded) stays on the class path."""
    stash = dest + '-aar'
    stamp = os.path.join(stash, '.aar-classes')
    names = '\n'.join(os.path.basename(a) for a in aar_list)
    if not (os.path.exists(stamp) and open(stamp).read() == names):
        shutil.rmtree(stash, ignore_errors=True)
        unpack_into(aar_list, stash)
        open(stamp, 'w').write(names)
    shutil.rmtree(dest, ignore_errors=True)
    subprocess.run(['cp', '-al', stash, dest], check=True)


def unpack_into(aar_list, dest):
    os.makedirs(dest, exist_ok=True)
    for aar in aar_list:
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with z.open(entry) as jf, zipfile.ZipFile(jf) as jar:
                        for member in jar.namelist():
                            if member.endswith('/') or member.startswith('META-INF/MANIFEST') \
                                    or member.endswith('module-info.class') or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', member):
                                continue
                            jar.extract(member, dest)


def aar_package(manifest_text):
    m = re.search(r'package="([^"]+)"', manifest_text)
    return m.group(1) if m else None


def expand_macros(res_dir):
    """aapt2 of API 29 does not know <macro>: put each @macro/NAME's text in its place and drop the elements."""
    macro_re = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
    macros = {}
    files = []
    for base, _, fs in os.walk(res_dir):
        for f in fs:
            if f.endswith('.xml'):
                p = os.path.join(base, f)
                files.append(p)
                for name, text in macro_re.findall(open(p, encoding='utf-8').read()):
                    macros[name] = text.strip()
    if not macros:
        return
    for _ in range(5):
        for k, v in macros.items():
            macros[k] = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), v)
    for p in files:
        text = open(p, encoding='utf-8').read()
        new = macro_re.sub('', text)
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
        if new != text:
            open(p, 'w', encoding='utf-8').write(new)


def android_ids(kind, names):
    """Public ids of android.R.<kind> names, read from the android-all jar that Robolectric runs."""
    out = subprocess.run(['javap', '-constants', '-cp', ANDROID_ALL, 'android.R$' + kind],
                         capture_output=True, text=True, check=True).stdout
    ids = {}
    for m in re.finditer(r'public static final int (\w+) = (-?\d+);', out):
        if m.group(1) in names:
            ids[m.group(1)] = int(m.group(2)) & 0xffffffff
    return ids


def extra_android_package(flat_dirs):
    """A small package named android declaring the framework names newer than Debian's API-29 framework-res.apk
    that library resources use (android:attr/lStar, android:color/system_*), with the ids of API 35."""
    wanted = {'attr': set(), 'color': set()}
    for d in flat_dirs:
        for base, _, fs in os.walk(d):
            for f in fs:
                if f.endswith('.xml'):
                    text = open(os.path.join(base, f), encoding='utf-8', errors='replace').read()
                    wanted['attr'].update(re.findall(r'android:lStar', text) and ['lStar'])
                    wanted['color'].update(re.findall(r'@android:color/(system_\w+)', text))
    out_apk = os.path.join(WORK, 'android-extra.apk')
    d = os.path.join(WORK, 'android-extra')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, 'res/values'))
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for kind in ('attr', 'color'):
        for name, rid in sorted(android_ids(kind, wanted[kind]).items()):
            if kind == 'attr':
                lines.append(f'  <attr name="{name}" format="float"/>')
            else:
                lines.append(f'  <color name="{name}">#ff000000</color>')
            lines.append(f'  <public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
    lines.append('</resources>')
    open(os.path.join(d, 'res/values/public.xml'), 'w').write('\n'.join(lines) + '\n')
    open(os.path.join(d, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run(['aapt2', 'compile', '--dir', os.path.join(d, 'res'), '-o', os.path.join(d, 'res.zip')])
    run(['aapt2', 'link', '-o', out_apk,
         '--manifest', os.path.join(d, 'AndroidManifest.xml'), os.path.join(d, 'res.zip')])
    return out_apk


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(' '.join(cmd[:4]) + ' ...\n' + r.stdout + r.stderr)
        sys.exit(1)
    return r


def parse_rtxt(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { a, b }'."""
    entries = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            entries[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return entries


def write_r(package, entries, values, final):
    by_type = {}
    for (typ, name) in sorted(entries):
        by_type.setdefault(typ, []).append(name)
    mod = 'public static final' if final else 'public static'
    out = [f'package {package};', '', '/** Generated by build/android.py from the linked resources. */',
           'public final class R {', '  private R() {}']
    for typ, names in sorted(by_type.items()):
        out.append(f'  public static final class {typ} {{')
        out.append(f'    private {typ}() {{}}')
        for name in names:
            jtype, value = values.get((typ, name), entries[(typ, name)])
            if (typ, name) not in values:
                value = '{ }' if jtype == 'int[]' else '0'
            out.append(f'    {mod} {jtype} {name} = {value};')
        out.append('  }')
    out.append('}')
    path = os.path.join(SRC_OUT, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(out) + '\n')


def link_resources():
    os.makedirs(WORK, exist_ok=True)
    libs = []  # (package, extracted dir, R.txt)
    for aar in aars('main'):
        name = os.path.basename(aar)[:-4]
        d = os.path.join(WORK, 'aar', name)
        with zipfile.ZipFile(aar) as z:
            entries = z.namelist()
            pkg = aar_package(z.read('AndroidManifest.xml').decode('utf-8', 'replace')) if 'AndroidManifest.xml' in entries else None
            has_res = any(e.startswith('res/') and not e.endswith('/') for e in entries)
            if not os.path.isdir(d):
                z.extractall(d, [e for e in entries if e.startswith('res/') or e == 'R.txt'])
                if has_res:
                    expand_macros(os.path.join(d, 'res'))
        libs.append((pkg, name, d, has_res))
    flat_dir = os.path.join(WORK, 'flat')
    os.makedirs(flat_dir, exist_ok=True)

    def compile_one(lib):
        pkg, name, d, has_res = lib
        out = os.path.join(flat_dir, name + '.zip')
        if has_res and not os.path.exists(out):
            run(['aapt2', 'compile', '--dir', os.path.join(d, 'res'), '-o', out])
        return out if has_res else None

    with concurrent.futures.ThreadPoolExecutor(os.cpu_count() or 2) as ex:
        lib_flats = [f for f in ex.map(compile_one, libs) if f]
    app_flat = os.path.join(flat_dir, 'app.zip')
    if os.path.exists(app_flat):
        os.remove(app_flat)
    run(['aapt2', 'compile', '--dir', APP_RES, '-o', app_flat])
    extra = extra_android_package([os.path.join(d, 'res') for _, _, d, has in libs if has])
    apk = os.path.join(WORK, 'resources.ap_')
    rtxt = os.path.join(WORK, 'R.txt')
    cmd = ['aapt2', 'link', '-o', apk, '-I', FRAMEWORK, '-I', extra, '--manifest', MANIFEST, '--auto-add-overlay',
           '--no-version-vectors', '--warn-manifest-validation', '--output-text-symbols', rtxt]
    for f in lib_flats:
        cmd += ['-R', f]
    cmd.append(app_flat)
    run(cmd)
    values = parse_rtxt(rtxt)
    write_r(APP_PACKAGE, values, values, True)
    done = {APP_PACKAGE}
    for pkg, name, d, has_res in libs:
        lib_rtxt = os.path.join(d, 'R.txt')
        if pkg and pkg not in done and os.path.exists(lib_rtxt) and os.path.getsize(lib_rtxt) > 0:
            done.add(pkg)
            write_r(pkg, parse_rtxt(lib_rtxt), values, False)
    return apk


def main():
    unpack_classes(aars('main'), os.path.join(TARGET, 'classes'))
    unpack_classes(aars('test'), os.path.join(TARGET, 'test-classes'))
    apk = link_resources()
    cfg = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        f'android_merged_manifest={MANIFEST}\nandroid_resource_apk={apk}\nandroid_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
