#!/usr/bin/env python3
"""Writes the flat dependency list of pom.xml (between the <!-- deps:begin --> and <!-- deps:end --> lines).

Maven cannot resolve Google's AAR graph (AAR dependencies named without <type>aar</type>, hard version
ranges), so the whole closure is listed flat, each entry with a *:* exclusion. Versions are chosen the way
Gradle does: the highest requested wins, and Gradle module metadata (.module) dependency constraints keep
a family on one version. Kotlin-multiplatform roots are followed to their Android (or JVM) artifact.
Run it again after changing ROOTS: python3 build/deps.py
"""
import json, re, sys, urllib.error, urllib.request, xml.etree.ElementTree as ET
from pathlib import Path

REPO = 'https://repo.maven.apache.org/maven2'
CACHE = Path.home() / '.m2' / 'deps-py-cache'

# (group:artifact:version, scope) of what the code uses directly
ROOTS = [(r, 'compile') for r in '''
androidx.activity:activity-compose:1.9.3 androidx.activity:activity-ktx:1.9.3 androidx.appcompat:appcompat:1.7.0
androidx.browser:browser:1.8.0 androidx.cardview:cardview:1.0.0 androidx.constraintlayout:constraintlayout:2.2.1
androidx.core:core-ktx:1.13.1 androidx.fragment:fragment-ktx:1.8.5 androidx.preference:preference-ktx:1.2.1
androidx.recyclerview:recyclerview:1.3.2 androidx.viewpager2:viewpager2:1.1.0 androidx.work:work-runtime-ktx:2.11.2
androidx.hilt:hilt-work:1.3.0 androidx.databinding:databinding-runtime:9.0.0 androidx.databinding:databinding-adapters:9.0.0
androidx.databinding:databinding-ktx:9.0.0 androidx.lifecycle:lifecycle-runtime-ktx:2.9.4
androidx.lifecycle:lifecycle-viewmodel-ktx:2.9.4 androidx.lifecycle:lifecycle-livedata:2.9.4
androidx.lifecycle:lifecycle-runtime-compose:2.9.4 androidx.lifecycle:lifecycle-process:2.9.4
androidx.compose.ui:ui:1.9.3 androidx.compose.ui:ui-tooling-preview:1.9.3 androidx.compose.foundation:foundation:1.9.4
androidx.compose.animation:animation-graphics:1.9.0 androidx.compose.material3:material3:1.4.0
com.google.android.material:material:1.12.0 com.google.android.play:review:2.0.2
com.android.billingclient:billing-ktx:7.1.1 com.google.android.gms:play-services-base:18.5.0
com.google.firebase:firebase-config:21.5.0 io.coil-kt.coil3:coil-compose:3.0.4 io.coil-kt.coil3:coil-network-okhttp:3.0.4
com.mapbox.mapboxsdk:mapbox-sdk-geojson:5.8.0 com.mapbox.mapboxsdk:mapbox-sdk-services:5.8.0
com.mapbox.mapboxsdk:mapbox-sdk-turf:5.8.0 com.mapbox.mapboxsdk:mapbox-android-core:4.0.0
com.mapbox.mapboxsdk:mapbox-android-gestures:0.7.0
com.google.dagger:dagger:2.49 com.google.dagger:hilt-core:2.49 com.google.dagger:hilt-android:2.49
com.google.guava:guava:33.3.1-android org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0
org.jetbrains.kotlinx:kotlinx-coroutines-play-services:1.9.0 org.jetbrains.kotlinx:kotlinx-serialization-json:1.8.1
com.squareup.retrofit2:retrofit:2.11.0 com.squareup.retrofit2:converter-gson:2.11.0 com.squareup.okhttp3:okhttp:4.12.0
com.google.code.gson:gson:2.11.0 com.jakewharton.timber:timber:5.0.1 org.jetbrains.kotlin:kotlin-stdlib:2.2.21
'''.split()] + [(r, 'test') for r in '''
org.robolectric:robolectric:4.18.1 junit:junit:4.13.2 androidx.test:core-ktx:1.7.0 androidx.test.ext:junit:1.3.0 androidx.compose.ui:ui-test-junit4:1.9.3 androidx.compose.ui:ui-test-manifest:1.9.3
org.jetbrains.kotlinx:kotlinx-coroutines-test:1.9.0 androidx.work:work-testing:2.11.2
'''.split()]
# provided by android-all or the build, never listed
SKIP = {'org.jetbrains.kotlin:kotlin-stdlib-common', 'org.jetbrains.kotlin:kotlin-stdlib-jdk7',
        'org.jetbrains.kotlin:kotlin-stdlib-jdk8', 'com.google.android:annotations'}
# versions kept in pom.xml's dependencyManagement
MANAGED = {'org.robolectric:nativeruntime-dist-compat'}
# served only at an older patch version than its family asks for
PIN = {'androidx.compose.animation:animation-graphics': '1.9.0', 'androidx.compose.animation:animation-graphics-android': '1.9.0',
       'androidx.compose.ui:ui-test': '1.9.3', 'androidx.compose.ui:ui-test-android': '1.9.3',
       'androidx.compose.ui:ui-test-junit4': '1.9.3', 'androidx.compose.ui:ui-test-junit4-android': '1.9.3',
       'androidx.compose.ui:ui-test-manifest': '1.9.3',
       # the generated Hilt code fits 2.49 only; hilt-work 1.3.0 asks for 2.54
       'com.google.dagger:dagger': '2.49', 'com.google.dagger:dagger-lint-aar': '2.49',
       'com.google.dagger:hilt-android': '2.49', 'com.google.dagger:hilt-core': '2.49'}


def fetch(path):
    f = CACHE / path
    if not f.exists():
        try:
            data = urllib.request.urlopen(f'{REPO}/{path}', timeout=60).read()
        except urllib.error.HTTPError as e:
            if e.code != 404:
                raise
            data = b''
        f.parent.mkdir(parents=True, exist_ok=True)
        f.write_bytes(data)
    return f.read_bytes()


def vkey(v):
    main, _, pre = v.partition('-')
    nums = [int(x) if x.isdigit() else 0 for x in re.split(r'[.]', main)]
    return (nums + [0] * (4 - len(nums)), pre == '' or pre in ('android', 'jre'), pre)


def clean(v):
    if not v:
        return None
    m = re.match(r'^[\[(]([^,\])]*)', v)
    return (m.group(1) if m else v).strip() or None


info_cache = {}


def info(ga, v):
    """(packaging, [(ga, v)], [(ga, v) constraints], redirect ga or None)"""
    if (ga, v) in info_cache:
        return info_cache[(ga, v)]
    g, a = ga.split(':')
    base = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"
    mod = fetch(base + '.module')
    res = None
    if mod:
        d = json.loads(mod)
        def ok(var, plat):
            at = var.get('attributes', {})
            return (at.get('org.gradle.usage') == 'java-runtime' and at.get('org.gradle.category') == 'library'
                    and at.get('org.jetbrains.kotlin.platform.type', plat) == plat
                    and at.get('org.gradle.jvm.environment', 'android') == 'android')
        var = None
        for plat in ('androidJvm', 'jvm'):
            var = next((x for x in d['variants'] if ok(x, plat)), None)
            if var:
                break
        if var is None:
            var = next((x for x in d['variants'] if x.get('attributes', {}).get('org.gradle.usage') == 'java-runtime'), None)
        if var and 'available-at' in var:
            t = var['available-at']
            res = ('pom', [], [], (f"{t['group']}:{t['module']}", t['version']))
        elif var:
            ver = lambda x: clean(x.get('version', {}).get('strictly') or x.get('version', {}).get('requires') or x.get('version', {}).get('prefers'))
            platform = [x for x in var.get('dependencies', []) if x.get('attributes', {}).get('org.gradle.category') == 'platform']
            managed = {}
            for x in platform:
                managed.update(bom(f"{x['group']}:{x['module']}", ver(x)))
            deps = [(f"{x['group']}:{x['module']}", ver(x) or managed.get(f"{x['group']}:{x['module']}"))
                    for x in var.get('dependencies', []) if x not in platform]
            cons = [(f"{x['group']}:{x['module']}", clean(x.get('version', {}).get('strictly') or x.get('version', {}).get('requires')))
                    for x in var.get('dependencyConstraints', [])]
            files = [f['name'] for f in var.get('files', [])]
            pack = 'aar' if any(n.endswith('.aar') for n in files) else ('jar' if files else 'pom')
            res = (pack, [(x, y) for x, y in deps if y], [(x, y) for x, y in cons if y], None)
    if res is None:
        pom = fetch(base + '.pom')
        if not pom:
            return None  # not served: a higher version must be chosen
        root = ET.fromstring(pom)
        ns = {'m': root.tag[1:root.tag.index('}')]} if root.tag.startswith('{') else {'m': ''}
        def text(e, tag):
            x = e.find(f'm:{tag}', ns) if ns['m'] else e.find(tag)
            return x.text.strip() if x is not None and x.text else None
        props = {}
        pe = root.find('m:properties', ns) if ns['m'] else root.find('properties')
        if pe is not None:
            for c in pe:
                props[c.tag.split('}')[-1]] = (c.text or '').strip()
        props.update({'project.version': v, 'version': v, 'pom.version': v, 'project.groupId': g, 'pom.groupId': g})
        def sub(s):
            return re.sub(r'\$\{([^}]*)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
        deps = []
        de = root.find('m:dependencies', ns) if ns['m'] else root.find('dependencies')
        for d in (de if de is not None else []):
            if text(d, 'scope') in ('test', 'provided', 'system', 'import') or text(d, 'optional') == 'true':
                continue
            dv = clean(sub(text(d, 'version')))
            if dv and '$' not in dv:
                deps.append((f"{sub(text(d, 'groupId'))}:{text(d, 'artifactId')}", dv))
        pack = text(root, 'packaging') or 'jar'
        if pack == 'bundle':
            pack = 'jar'
        res = (pack, deps, [], None)
    info_cache[(ga, v)] = res
    return res


def bom(ga, v):
    """the versions a BOM's dependencyManagement gives"""
    g, a = ga.split(':')
    text = fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom").decode()
    props = dict(re.findall(r'<([\w.-]+)>([^<]*)</\1>', (re.findall(r'<properties>(.*?)</properties>', text, re.S) or [''])[0]))
    props.update({'project.version': v, 'project.groupId': g})
    sub = lambda t: re.sub(r'\$\{([^}]*)\}', lambda m: props.get(m.group(1), m.group(0)), t)
    out = {}
    for d in re.findall(r'<dependency>(.*?)</dependency>', text, re.S):
        f = dict(re.findall(r'<(groupId|artifactId|version)>([^<]*)</', d))
        if 'version' in f:
            out[f"{sub(f['groupId'])}:{f['artifactId']}"] = clean(sub(f['version']))
    return out


def resolve(roots):
    chosen = {}
    while True:
        wanted, seen, cons = {}, set(), {}
        stack = [(ga, v) for ga, v, _ in roots]
        while stack:
            ga, v = stack.pop()
            if ga in SKIP:
                continue
            wanted[ga] = max([v, wanted.get(ga, v)], key=vkey)
            v = PIN.get(ga) or max([v, chosen.get(ga, v)], key=vkey)
            if (ga, v) in seen:
                continue
            seen.add((ga, v))
            if info(ga, v) is None:
                continue
            pack, deps, cs, redirect = info(ga, v)
            for c, cv in cs:
                cons[c] = max([cv, cons.get(c, cv)], key=vkey)
            stack += [redirect] if redirect else []
            stack += deps
        new = {ga: PIN.get(ga) or max([v, cons.get(ga, v)], key=vkey) for ga, v in wanted.items()}
        if new == chosen:
            return chosen
        chosen = new


def main():
    roots = [(':'.join(r.split(':')[:2]), r.split(':')[2], s) for r, s in ROOTS]
    chosen = resolve(roots)
    # scope: compile if reachable from a compile root with the chosen versions
    reach = {}
    for want in ('compile', 'test'):
        stack = [ga for ga, v, s in roots if s == want]
        while stack:
            ga = stack.pop()
            if ga in reach or ga in SKIP:
                continue
            reach[ga] = want
            if info(ga, chosen[ga]) is None:
                sys.exit(f'not served: {ga}:{chosen[ga]}')
            pack, deps, _, redirect = info(ga, chosen[ga])
            stack += [redirect[0]] if redirect else []
            stack += [d for d, _ in deps]
    out = []
    for ga in sorted(reach, key=lambda x: (reach[x], x)):
        pack = info(ga, chosen[ga])[0]
        if pack == 'pom':
            continue
        g, a = ga.split(':')
        out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>'
                   + (f'<version>{chosen[ga]}</version>' if ga not in MANAGED else '')
                   + (f'<type>{pack}</type>' if pack != 'jar' else '')
                   + ('<scope>test</scope>' if reach[ga] == 'test' else '')
                   + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    pom = Path(__file__).resolve().parent.parent / 'pom.xml'
    text = pom.read_text()
    a, b = text.index('<!-- deps:begin -->'), text.index('    <!-- deps:end -->')
    pom.write_text(text[:a] + '<!-- deps:begin -->\n' + '\n'.join(out) + '\n' + text[b:])
    print(f"{len(out)} entries, {sum('<type>aar' in o for o in out)} AARs")


if __name__ == '__main__':
    main()
