#!/usr/bin/env python3
"""Compiles every source (src/main/java, stubs/, generated R), ignoring pom.xml's list of left-out files, and
prints the errors that are left, counted by file and by missing symbol.

  python3 scripts/fullcompile.py [PATTERN]     errors whose path contains PATTERN are listed in full
  python3 scripts/fullcompile.py --closure     finds the largest closed set that compiles and writes the
                                               files left out into pom.xml's <excludes> list
Needs `mvn -q generate-sources` (or any build) to have run once: it reads target/aar-classes and
target/generated-sources/r.
"""
import collections, os, re, shutil, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
ROOTS = ['src/main/java', 'stubs/andbase', 'stubs/im', 'stubs/libs', 'target/generated-sources/r']


def classpath():
    cp = 'target/classpath.txt'
    if not os.path.exists(cp) or os.path.getmtime(cp) < os.path.getmtime('pom.xml'):
        subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp,
                        '-Dmdep.includeScope=compile'], check=True)
    return open(cp).read().strip() + ':target/aar-classes'


def sources():
    out = []
    for r in ROOTS:
        for d, _, fs in os.walk(r):
            out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)


def javac(files):
    out = tempfile.mkdtemp(prefix='fullcompile.', dir='target')
    with open(out + '.args', 'w') as fh:
        fh.write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xmaxerrs', '1000000', '-Xlint:none', '-d', out, '-cp', classpath(),
                        '@' + out + '.args'], capture_output=True, text=True)
    shutil.rmtree(out, ignore_errors=True)
    os.remove(out + '.args')
    if r.returncode and not re.search(r'^\S+\.java:\d+: error', r.stderr, re.M):
        sys.exit('javac failed:\n' + r.stderr[:2000])
    return r.stderr


def errors(text):
    errs = []
    lines = text.splitlines()
    for i, l in enumerate(lines):
        m = re.match(r'^(\S+\.java):(\d+): error: (.*)$', l)
        if m:
            sym = ''
            for k in range(i + 1, min(i + 6, len(lines))):
                s = re.match(r'\s*symbol:\s+(.*)$', lines[k])
                if s:
                    sym = s.group(1)
                    break
                if re.match(r'^\S+\.java:\d+: error', lines[k]):
                    break
            errs.append((m.group(1), int(m.group(2)), m.group(3), sym, i))
    return errs, lines


def rel(p):
    for r in ['src/main/java/', 'stubs/andbase/', 'stubs/im/', 'stubs/libs/']:
        if p.startswith(r):
            return p[len(r):]
    return p


def closure():
    excluded = set()
    for it in range(60):
        files = sources()
        errs, _ = errors(javac([f for f in files if f not in excluded]))
        bad = {e[0] for e in errs}
        print('round %d: %d errors in %d files' % (it, len(errs), len(bad)), flush=True)
        if not bad:
            break
        excluded |= bad
    pom = open('pom.xml').read()
    items = ''.join('\n            <exclude>%s</exclude>' % rel(f) for f in sorted(excluded, key=rel))
    pom = re.sub(r'<excludes>.*?</excludes>', '<excludes>%s\n          </excludes>' % items, pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print('%d of %d files left out' % (len(excluded), len(files)))


def main():
    if '--closure' in sys.argv:
        return closure()
    pat = sys.argv[1] if len(sys.argv) > 1 else None
    files = sources()
    errs, lines = errors(javac(files))
    byfile = collections.Counter(rel(e[0]) for e in errs)
    bysym = collections.Counter(e[3] or e[2] for e in errs)
    if pat:
        for e in errs:
            if pat in e[0]:
                j = e[4]
                print('\n'.join(lines[j:j + 4]))
    print('== errors by missing symbol (top 150) ==')
    for s, n in bysym.most_common(150):
        print('%6d  %s' % (n, s))
    print('== errors by file (top 150) ==')
    for f, n in byfile.most_common(150):
        print('%6d  %s' % (n, f))
    print('total: %d errors in %d files of %d' % (len(errs), len(byfile), len(files)))


if __name__ == '__main__':
    main()
