#!/usr/bin/env python3
"""Recompute the list of source files left out of the build (maven-compiler-plugin <excludes> in pom.xml).

Compiles every file under src/main/java and stubs/java (plus the generated R classes) with javac directly,
with the build's class path (target/classpath.txt, written by the build) and no -sourcepath, so a file that is
left out is never pulled in implicitly. Every file with an error is left out and the rest is compiled again,
until the rest compiles cleanly. Then the excludes block of pom.xml is rewritten.

Run from the project root after the build has run at least to generate-sources (e.g. `mvn -q generate-sources`).
Options: --dry-run (print, don't touch pom.xml)
"""
import os
import re
import subprocess
import sys
import tempfile
import time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ROOTS = ['src/main/java', 'stubs/java']
GENERATED = 'target/generated-sources/r'
BEGIN, END = '<!-- excludes:begin -->', '<!-- excludes:end -->'
ERROR = re.compile(r'^(.+?\.java):\d+: error: ', re.M)


def java_files(rel):
    out = []
    for d, _, files in os.walk(os.path.join(ROOT, rel)):
        out += [os.path.join(d, f) for f in files if f.endswith('.java')]
    return sorted(out)


def javac(files, classpath, outdir):
    argfile = os.path.join(outdir, 'files.txt')
    with open(argfile, 'w') as f:
        f.write('\n'.join('"%s"' % p for p in files))
    cmd = ['javac', '-proc:none', '-nowarn', '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '100000',
           '-implicit:none', '-sourcepath', os.path.join(outdir, 'none'), '-d', os.path.join(outdir, 'classes'),
           '-cp', classpath, '@' + argfile]
    r = subprocess.run(cmd, capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def rel_in_root(path):
    """(source root, path relative to it) of a source file."""
    for r in ROOTS:
        base = os.path.join(ROOT, r) + os.sep
        if path.startswith(base):
            return r, path[len(base):]
    return None, path


def main():
    dry = '--dry-run' in sys.argv
    cp_file = os.path.join(ROOT, 'target/classpath.txt')
    if not os.path.exists(cp_file):
        sys.exit('target/classpath.txt is missing: run `mvn -q generate-sources` first')
    classpath = open(cp_file).read().strip()
    generated = java_files(GENERATED)
    if not generated:
        print('warning: no generated R classes in %s (resources did not link?)' % GENERATED, file=sys.stderr)
    sources = [f for r in ROOTS for f in java_files(r)]
    t0 = time.time()
    left_out = set()
    with tempfile.TemporaryDirectory() as tmp:
        for round_no in range(1, 200):
            rest = [f for f in sources if f not in left_out]
            rc, out = javac(rest + generated, classpath, tmp)
            bad = {os.path.normpath(os.path.join(ROOT, m)) for m in ERROR.findall(out)}
            bad_sources = bad & set(rest)
            print('round %d: %d files, %d with errors' % (round_no, len(rest), len(bad_sources)), flush=True)
            if rc == 0:
                break
            if not bad_sources:
                print(out[-5000:], file=sys.stderr)
                sys.exit('javac failed on something that is not a source file that can be left out (see above)')
            left_out |= bad_sources

    entries = sorted({rel_in_root(f)[1] for f in left_out})
    stubs_out = sorted(rel_in_root(f)[1] for f in left_out if rel_in_root(f)[0] == 'stubs/java')
    pom_path = os.path.join(ROOT, 'pom.xml')
    pom = open(pom_path).read()
    b, e = pom.index(BEGIN), pom.index(END)
    old = set(re.findall(r'<exclude>([^<]+)</exclude>', pom[b:e]))
    compiled = len(sources) - len(left_out)
    print('left out: %d   compiled: %d   (of %d files, %.1f s)' % (len(left_out), compiled, len(sources),
                                                                    time.time() - t0))
    grown = sorted(set(entries) - old)
    if old and grown:
        print('NOW LEFT OUT, was compiled before (%d):' % len(grown))
        for g in grown:
            print('  ' + g)
    brought_in = sorted(old - set(entries))
    if brought_in:
        print('brought into the build (%d):' % len(brought_in))
        for g in brought_in:
            print('  ' + g)
    if stubs_out:
        print('stub files with errors, left out too (fix them):')
        for s in stubs_out:
            print('  stubs/java/' + s)
    if dry:
        return
    indent = pom[:b].rsplit('\n', 1)[1]
    block = BEGIN + ''.join('\n%s<exclude>%s</exclude>' % (indent, x) for x in entries) + '\n' + indent + END
    pom = pom[:b] + block + pom[e + len(END):]
    with open(pom_path, 'w') as f:
        f.write(pom)
    print('pom.xml excludes rewritten')


if __name__ == '__main__':
    main()
