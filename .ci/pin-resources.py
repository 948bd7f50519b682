#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml: every resource under src/main/res keeps the id
that src/main/java/com/selravan/kids/R.java gives it, so both R classes agree. Run from the root."""
import glob, os, re, sys
import xml.etree.ElementTree as ET

R = open('src/main/java/com/selravan/kids/R.java', encoding='utf-8').read()
ids = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', R, re.S):
    for f in re.finditer(r'public static int (\w+)=(0x[0-9a-f]+);', m.group(2)):
        ids[(m.group(1), f.group(1))] = f.group(2)

found = set()
res = 'src/main/res'
for path in glob.glob(res + '/*/*'):
    folder, name = path.split('/')[-2], os.path.basename(path)
    kind = folder.split('-')[0]
    if kind != 'values':
        found.add((kind, name.split('.')[0]))
    if not name.endswith('.xml') or name in ('public.xml', 'ids.xml'):
        continue
    text = open(path, encoding='utf-8').read()
    found.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))
    if kind == 'values':
        root = ET.fromstring(text)
        for el in list(root) + [a for d in root.findall('declare-styleable') for a in d]:
            n = el.get('name')
            if el.tag in ('string', 'color', 'dimen', 'style', 'bool', 'integer', 'attr', 'array', 'string-array', 'integer-array') and n and ':' not in n:
                t = {'string-array': 'array', 'integer-array': 'array'}.get(el.tag, el.tag)
                found.add((t, n.replace('.', '_')))
            elif el.tag == 'item' and n:
                found.add((el.get('type'), n))

public, declared, unknown = [], [], []
for t, n in sorted(found):
    if (t, n) in ids:
        public.append('    <public type="%s" name="%s" id="%s"/>' % (t, n, ids[(t, n)]))
        if t == 'id':
            declared.append('    <item type="id" name="%s"/>' % n)
    else:
        unknown.append('%s/%s' % (t, n))
head = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
open(res + '/values/public.xml', 'w').write(head + '\n'.join(public) + '\n</resources>\n')
open(res + '/values/ids.xml', 'w').write(head + '\n'.join(declared) + '\n</resources>\n')
if unknown:
    print('not in com/selravan/kids/R.java (ids left to aapt):', ' '.join(unknown), file=sys.stderr)
