#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): Maven puts no AAR on a class path, so this unpacks each AAR
that maven-dependency-plugin listed, puts its classes into target/classes (test-only AARs into
target/test-classes), runs Debian's aapt once over the app's res and every AAR's res to write R for the app and
for each library package and to package the resources, and writes the test_config.properties through which
Robolectric's binary resource mode finds them."""
import os
import re
import subprocess
import sys
import zipfile

APP_PACKAGE = 'com.velmemex.kuaididaojia'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)


def listed(name):
    with open(os.path.join(target, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack(index, aar, classes_dir):
    """Unzips one AAR into a folder of its own (two AARs share a file name) and copies its jars' classes."""
    folder = os.path.join(target, 'aars', '%02d-%s' % (index, os.path.basename(aar)[:-4]))
    stamp = os.path.join(folder, '.unpacked')
    if not os.path.exists(stamp):
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        jars = [os.path.join(folder, 'classes.jar')]
        libs = os.path.join(folder, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/')])
        open(stamp, 'w').close()
    return folder


def package_of(folder):
    with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


compile_aars = listed('aar-compile.txt')
test_aars = [a for a in listed('aar-test.txt') if a not in compile_aars]

res_dirs, packages = [], []
for i, aar in enumerate(compile_aars):
    folder = unpack(i, aar, os.path.join(target, 'classes'))
    res = os.path.join(folder, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    pkg = package_of(folder)
    if pkg != APP_PACKAGE and pkg not in packages:
        packages.append(pkg)
for i, aar in enumerate(test_aars):
    unpack(len(compile_aars) + i, aar, os.path.join(target, 'test-classes'))

r_dir = os.path.join(target, 'generated-sources', 'r')
os.makedirs(r_dir, exist_ok=True)
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
assets = os.path.join(base, 'src', 'main', 'assets')
apk = os.path.join(target, 'resources.ap_')
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-S', os.path.join(base, 'src', 'main', 'res')]
for res in res_dirs:
    command += ['-S', res]
if os.path.isdir(assets):
    command += ['-A', assets]
command += ['--extra-packages', ':'.join(packages), '-J', r_dir, '-F', apk]
subprocess.run(command, check=True)

config_dir = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
            'android_custom_package=%s\n' % (apk, manifest, assets, APP_PACKAGE))
