#!/usr/bin/env python3
"""Grows build/in-build.txt: compiles the candidate files of src/main/java (with stubs/ and R) and drops,
round by round, each file that has an error, until what is left compiles. Usage: build/fixpoint.py [candidates-file]
Without a candidates file it tries every file of src/main/java but the ones build/out-of-build.txt names."""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
src = "src/main/java/"
if len(sys.argv) > 1:
    cands = [l.strip() for l in open(sys.argv[1]) if l.strip()]
else:
    out = set()
    if os.path.exists("build/out-of-build.txt"):
        out = {l.split()[0] for l in open("build/out-of-build.txt") if l.strip() and not l.startswith("#")}
    cands = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs
                   if f.endswith((".java", ".kt")))
    cands = [c for c in cands if not any(c == o or (o.endswith("/") and c.startswith(o)) for o in out)
             and not re.search(r"\.\d+\.(java|kt)$", c)]
# Stand-ins are all in, but those that don't compile yet (build/stubs-out.txt names them).
stubs = sorted(os.path.relpath(os.path.join(d, f), "stubs") for d, _, fs in os.walk("stubs") for f in fs if f.endswith((".java", ".kt")))
cands += ["../../../stubs/" + s for s in stubs]
cur = set(cands)
outdir = os.environ.get("FIXPOINT_OUT", "/tmp/fixpoint")
err = re.compile(r"^(?:e: )?(?:file://)?(\S+?\.(?:java|kt)):\d+")
for rnd in range(60):
    with open(outdir + ".lst", "w") as f:
        f.write("\n".join(os.path.normpath(src + c) for c in sorted(cur)))
    r = subprocess.run(["build/compile.sh", outdir, "@" + outdir + ".lst"], capture_output=True, text=True,
                       env=dict(os.environ, STOP_ON_KOTLIN_ERRORS="1"))
    bad = set()
    # While Kotlin has errors, javac sees no Kotlin classes: drop the Kotlin files first.
    for log in (outdir + "/kotlin.log", outdir + "/javac.log"):
        for line in open(log):
            if "error" not in line and not line.startswith("e: "):
                continue
            m = err.match(line.strip())
            if m:
                p = os.path.relpath(os.path.abspath(m.group(1)), os.path.abspath(src))
                if p not in cur:
                    print("error outside the candidates:", line.strip()); sys.exit(1)
                bad.add(p)
    print(f"round {rnd}: {len(cur)} files, {len(bad)} with errors; {r.stdout.strip()}", flush=True)
    if not bad:
        if "errors: 0" not in r.stdout.split("javac")[-1] or "kotlin errors: 0" not in r.stdout:
            print(open(outdir + "/kotlin.log").read()[-3000:], open(outdir + "/javac.log").read()[-3000:])
            sys.exit(1)
        break
    cur -= bad
with open("build/in-build.txt", "w") as f:
    f.write("".join(c + "\n" for c in sorted(cur) if not c.startswith("../")))
with open("build/stubs-out.txt", "w") as f:
    f.write("".join(s + "\n" for s in stubs if "../../../stubs/" + s not in cur))
print(len(cur), "files in build/in-build.txt")
