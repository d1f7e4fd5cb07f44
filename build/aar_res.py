#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ (in target/, never the project's files) into what Debian's aapt 10 reads:
<id name="x"/> becomes <item type="id" name="x"/>; API 31's android:lStar is dropped; a format given again
to a framework attribute inside declare-styleable is dropped; <macro> values (aapt2 only) are inlined
where @macro/ names them; a dimen given as a percentage becomes a fraction item; every @+id a layout makes is declared in values (aapt 10 reads @id/ forward
references only to declared ids).  Folders for APIs over 29 are dropped.  Usage: aar_res.py RES_DIR"""
import os, re, shutil, sys

res = sys.argv[1]
for folder in os.listdir(res):      # the framework table here is API 29's: newer folders can't resolve
    if any(q.startswith('v') and q[1:].isdigit() and int(q[1:]) > 29 for q in folder.split('-')[1:]):
        shutil.rmtree(os.path.join(res, folder))
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros = {}
for path in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()))
for path in files:
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<id name=', '<item type="id" name=', text)
    new = re.sub(r'\n[^\n]*android:lStar[^\n]*', '', new)
    new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
    new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
    new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
ids = sorted({i for path in files for i in re.findall(r'@\+id/([\w.]+)', open(path, encoding='utf-8').read())})
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
with open(os.path.join(res, 'values', 'aar_ids.xml'), 'w') as f:
    f.write('<resources>' + ''.join(f'<item type="id" name="{i}"/>' for i in ids) + '</resources>\n')
