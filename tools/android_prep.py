#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by exec-maven-plugin at generate-sources).

Usage: android_prep.py BASEDIR PACKAGE

- unpacks the AARs' classes (main into target/classes, test-only into target/test-classes)
- copies their res/ with the fixes aapt v1 needs, merges their manifests into the app's
- runs aapt (R.java, compiled resources for Robolectric), writes the libraries' R classes
- writes Robolectric's test_config.properties
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE, PKG = sys.argv[1], sys.argv[2]
T = os.path.join(BASE, 'target')
AND = os.path.join(T, 'android')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
A = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', 'http://schemas.android.com/tools')
LOG = []


def log(msg):
    LOG.append(msg)


def need_tools():
    if not shutil.which('aapt') or not os.path.exists(FRAMEWORK):
        sys.exit('aapt or framework-res missing: apt-get update && apt-get install -y aapt android-framework-res')


def framework_names():
    """Public names of API 29's framework resources, e.g. {'attr/alpha', 'color/white'}."""
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/[\w.]+): flags=0x4', out))


def unpack_classes(aar, dest, services):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for j in jars:
            data = z.read(j)
            tmp = os.path.join(AND, 'tmp.jar')
            open(tmp, 'wb').write(data)
            with zipfile.ZipFile(tmp) as cj:
                for n in cj.namelist():
                    if n.endswith('/'):
                        continue
                    if n.startswith('META-INF/services/'):
                        services.setdefault(n, []).append(cj.read(n).decode())
                        continue
                    if n.startswith('META-INF/') and not n.endswith('.kotlin_module'):
                        continue
                    out = os.path.join(dest, n)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    open(out, 'wb').write(cj.read(n))
            os.remove(tmp)


def write_services(dest, services):
    for n, parts in services.items():
        out = os.path.join(dest, n)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, 'w').write('\n'.join(p.strip() for p in parts) + '\n')


def fix_values(text, fw):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    root = ET.fromstring(text)
    for st in root.iter('declare-styleable'):
        seen = set()
        for attr in list(st):
            name = attr.get('name', '')
            if name in seen:
                st.remove(attr)
                continue
            seen.add(name)
            if name.startswith('android:'):
                if 'attr/' + name[8:] not in fw:
                    log('dropped styleable attr %s/%s' % (st.get('name'), name))
                    st.remove(attr)
                    continue
                attr.attrib.pop('format', None)
                for c in list(attr):
                    attr.remove(c)
    for style in root.iter('style'):
        for item in list(style):
            name = item.get('name', '')
            if name.startswith('android:') and 'attr/' + name[8:] not in fw:
                log('dropped style item %s/%s' % (style.get('name'), name))
                style.remove(item)
            elif item.text and not fw_ref_ok(item.text.strip(), fw):
                log('dropped style item %s/%s=%s' % (style.get('name'), name, item.text))
                style.remove(item)
    for el in list(root):
        if el.tag != 'style' and el.text and not fw_ref_ok(el.text.strip(), fw):
            log('dropped value %s' % el.get('name'))
            root.remove(el)
    return ET.tostring(root, encoding='unicode')


def fw_ref_ok(value, fw):
    m = re.match(r'^[@?]\+?android:(?:(\w+)/)?([\w.]+)$', value)
    if not m:
        return True
    kind = m.group(1) or 'attr'
    return kind + '/' + m.group(2) in fw


def fix_xml(text, fw):
    text = text.replace('"@id/', '"@+id/').replace('@navigation/', '@xml/')
    try:
        root = ET.fromstring(text)
    except ET.ParseError:
        return text
    for el in root.iter():
        for k in list(el.attrib):
            if k.startswith(A) and 'attr/' + k[len(A):] not in fw:
                log('dropped attribute android:%s' % k[len(A):])
                del el.attrib[k]
            elif not fw_ref_ok(el.attrib[k], fw):
                log('dropped reference %s=%s' % (k, el.attrib[k]))
                del el.attrib[k]
    return ET.tostring(root, encoding='unicode')


def qualifier_too_new(dirname):
    m = re.search(r'-v(\d+)', dirname)
    return m and int(m.group(1)) >= 30


def copy_res(src, dst, fw, fix):
    for d in sorted(os.listdir(src)):
        if qualifier_too_new(d):
            log('skipped %s/%s' % (src, d))
            continue
        out = d.replace('navigation', 'xml', 1) if d.startswith('navigation') else d
        for f in os.listdir(os.path.join(src, d)):
            p = os.path.join(src, d, f)
            os.makedirs(os.path.join(dst, out), exist_ok=True)
            if f.endswith('.xml'):
                text = open(p, encoding='utf-8').read()
                if fix or d.startswith('navigation'):
                    text = fix_values(text, fw) if d.startswith('values') else fix_xml(text, fw)
                text = text.replace('@navigation/', '@xml/')
                open(os.path.join(dst, out, f), 'w', encoding='utf-8').write(text)
            else:
                shutil.copy2(p, os.path.join(dst, out, f))


def merge_manifests(app_manifest, lib_manifests):
    app = ET.parse(app_manifest).getroot()
    application = app.find('application')
    have = {(c.tag, c.get(A + 'name')): c for c in application}
    perms = {(c.tag, c.get(A + 'name')) for c in app if c.tag in ('uses-permission', 'permission')}
    for lm in lib_manifests:
        lib = ET.fromstring(open(lm, encoding='utf-8').read().replace('${applicationId}', PKG))
        for c in lib:
            if c.tag in ('uses-permission', 'permission') and (c.tag, c.get(A + 'name')) not in perms:
                perms.add((c.tag, c.get(A + 'name')))
                app.insert(0, c)
        la = lib.find('application')
        if la is None:
            continue
        for k, v in la.attrib.items():
            if k == A + 'appComponentFactory' and k not in application.attrib:
                application.set(k, v)
        for c in la:
            key = (c.tag, c.get(A + 'name'))
            if key in have:
                names = {(g.tag, g.get(A + 'name')) for g in have[key]}
                for g in c:
                    if (g.tag, g.get(A + 'name')) not in names:
                        have[key].append(g)
            else:
                have[key] = c
                application.append(c)
    for el in app.iter():
        for k in list(el.attrib):
            if k.startswith('{http://schemas.android.com/tools}'):
                del el.attrib[k]
    out = os.path.join(AND, 'AndroidManifest.xml')
    ET.ElementTree(app).write(out, encoding='utf-8', xml_declaration=True)
    return out


def read_symbols(path):
    syms = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            syms[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return syms


def write_lib_r(lib_pkg, lib_syms, app_syms):
    lines = ['package %s;' % lib_pkg, '', 'public final class R {']
    by_type = {}
    for (typ, name), (jt, _) in lib_syms.items():
        by_type.setdefault(typ, []).append((name, jt))
    for typ in sorted(by_type):
        lines.append('  public static final class %s {' % typ)
        for name, jt in sorted(by_type[typ]):
            v = app_syms.get((typ, name))
            if v is None and typ == 'styleable' and '_android_' in name:
                alias = name.replace('_android_', '_')
                v = app_syms.get((typ, alias))
            if v is None:
                log('missing symbol %s %s.%s' % (lib_pkg, typ, name))
                v = ('int[]', '{ }') if jt == 'int[]' else ('int', '0')
            lines.append('    public static final %s %s = %s;' % (v[0], name, v[1]))
        lines.append('  }')
    lines.append('}')
    d = os.path.join(T, 'generated-sources/android-r', *lib_pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def main():
    need_tools()
    fw = framework_names()
    res_root = os.path.join(AND, 'res')
    shutil.rmtree(res_root, ignore_errors=True)
    os.makedirs(res_root)
    libs = []
    for kind, dest in (('aars-main', os.path.join(T, 'classes')), ('aars-test', os.path.join(T, 'test-classes'))):
        folder = os.path.join(AND, kind)
        services = {}
        main_names = set(os.listdir(os.path.join(AND, 'aars-main'))) if kind == 'aars-test' else set()
        for f in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            if not f.endswith('.aar') or f in main_names:
                continue
            aar = os.path.join(folder, f)
            unpack_classes(aar, dest, services)
            if kind != 'aars-main':
                continue
            name = f[:-4]
            x = os.path.join(AND, 'aar', name)
            shutil.rmtree(x, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(x)
            lib_pkg = ET.parse(os.path.join(x, 'AndroidManifest.xml')).getroot().get('package')
            res = None
            if os.path.isdir(os.path.join(x, 'res')) and os.listdir(os.path.join(x, 'res')):
                res = os.path.join(res_root, name)
                copy_res(os.path.join(x, 'res'), res, fw, True)
            libs.append((name, lib_pkg, res, os.path.join(x, 'AndroidManifest.xml'), os.path.join(x, 'R.txt')))
        write_services(dest, services)

    app_res = os.path.join(AND, 'app-res')
    shutil.rmtree(app_res, ignore_errors=True)
    if os.path.isdir(os.path.join(BASE, 'src/main/res')):
        copy_res(os.path.join(BASE, 'src/main/res'), app_res, fw, False)
    merged = merge_manifests(os.path.join(BASE, 'src/main/AndroidManifest.xml'), [l[3] for l in libs])

    gen = os.path.join(T, 'generated-sources/android-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    material = [l[2] for l in libs if l[2] and l[0].startswith('material')]
    others = sorted(l[2] for l in libs if l[2] and not l[0].startswith('material'))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', merged,
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(AND, 'app.ap_'), '--output-text-symbols', AND]
    for r in ([app_res] if os.path.isdir(app_res) else []) + material + others:
        cmd += ['-S', r]
    if os.path.isdir(os.path.join(BASE, 'src/main/assets')):
        cmd += ['-A', os.path.join(BASE, 'src/main/assets')]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit('aapt failed')

    app_syms = read_symbols(os.path.join(AND, 'R.txt'))
    r_java = os.path.join(gen, *PKG.split('.'), 'R.java')
    text = open(r_java).read()
    navs = sorted(os.path.splitext(f)[0] for f in os.listdir(os.path.join(BASE, 'src/main/res/navigation'))) \
        if os.path.isdir(os.path.join(BASE, 'src/main/res/navigation')) else []
    if navs:
        nav = '    public static final class navigation {\n' + ''.join(
            '        public static final int %s = xml.%s;\n' % (n, n) for n in navs) + '    }\n'
        text = text[:text.rindex('}')] + nav + '}\n'
        open(r_java, 'w').write(text)
    done = {PKG}
    for name, lib_pkg, res, _, rtxt in libs:
        if lib_pkg in done or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        done.add(lib_pkg)
        write_lib_r(lib_pkg, read_symbols(rtxt), app_syms)

    cfg = os.path.join(T, 'test-classes/com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
        % (merged, os.path.join(AND, 'app.ap_'), PKG))
    open(os.path.join(AND, 'prep.log'), 'w').write('\n'.join(LOG) + '\n')


if __name__ == '__main__':
    main()
