#!/usr/bin/env python3
"""Pins each resource that src/main/res defines to the id that the committed R.java files give it.

Usage: pin_ids.py RES_DIR OUT_VALUES_DIR
Writes OUT_VALUES_DIR/public.xml (one <public> a resource that exists) and ids_declared.xml (every R.id
name as <item type="id">: aapt refuses a pin on an id that only a layout's @+id makes). R.attr and
R.styleable are left to aapt (the code never reads them); aapt 10 puts attr first, so anim is pinned at
type 0x03 with its entry numbers, as R.java says.
"""
import os, re, sys
import xml.etree.ElementTree as ET

R_FILES = ['src/main/java/com/AllaNor/MDConnectLib/R.java', 'src/main/java/com/AllaNor/mdconnect/R.java']
FILE_TYPES = {'anim', 'animator', 'drawable', 'layout', 'menu', 'mipmap', 'raw', 'xml', 'font', 'color'}
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
              'style': 'style', 'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'plurals': 'plurals', 'drawable': 'drawable'}


def r_ids():
    ids = {}
    for path in R_FILES:
        kind = None
        for line in open(path, encoding='utf-8'):
            m = re.search(r'class (\w+)', line)
            if m and 'final class R' not in line:
                kind = m.group(1)
            m = re.search(r'public static int (\w+) = (\d+);', line)
            if m and kind not in ('attr', 'styleable'):
                ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def existing(res):
    found = set()
    for folder in os.listdir(res):
        kind = folder.split('-')[0]
        path = os.path.join(res, folder)
        if kind in FILE_TYPES:
            found.update((kind, f.split('.')[0]) for f in os.listdir(path))
        elif kind == 'values':
            for f in os.listdir(path):
                if f.endswith('.xml'):
                    for el in ET.parse(os.path.join(path, f)).getroot():
                        kind = el.get('type') if el.tag == 'item' else VALUE_TAGS.get(el.tag)
                        if kind and el.get('name'):
                            found.add((kind, el.get('name').replace('.', '_')))
    return found


def main(res, out):
    ids, found = r_ids(), existing(res)
    names = {}   # R.java's name (dots as _) -> the name the resource has in res
    for folder in os.listdir(os.path.join(res)):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(res, folder)):
                for el in ET.parse(os.path.join(res, folder, f)).getroot():
                    if el.get('name'):
                        names[el.get('name').replace('.', '_')] = el.get('name')
    public, declared = [], []
    for (kind, name), value in sorted(ids.items(), key=lambda kv: kv[1]):
        if kind == 'id':
            declared.append(f'  <item type="id" name="{name}"/>')
        elif (kind, name) not in found:
            continue
        public.append(f'  <public type="{kind}" name="{names.get(name, name) if kind == "style" else name}"'
                      f' id="0x{value:08x}"/>')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'public.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(public) + '\n</resources>\n')
    with open(os.path.join(out, 'ids_declared.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(declared) + '\n</resources>\n')


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
