#!/usr/bin/env bash
# Fast compile outside Maven: Kotlin first (seeing the Java sources), then javac.
# Usage: build/compile.sh OUTDIR FILE... (or: build/compile.sh OUTDIR @listfile)
# Prints Kotlin's and javac's errors; writes OUTDIR/kotlin.log and OUTDIR/javac.log.
# Needs: mvn -B dependency:build-classpath -Dmdep.excludeScope=test -Dmdep.outputFile=target/cp.txt
set -u
out=$1; shift
root=$(cd "$(dirname "$0")/.." && pwd)
m2=${M2_REPO:-$HOME/.m2/repository}
kv=2.2.21
cp=$(cat "${CP_FILE:-$root/target/cp.txt}")
[ -d "$root/target/generated-sources/r" ] && extra_r=$(find "$root/target/generated-sources/r" -name '*.java') || extra_r=
rm -rf "$out/classes"; mkdir -p "$out/classes"
if [ "${1:-}" != "${1#@}" ]; then files=$(cat "${1#@}"); else files="$*"; fi
kt=$(printf '%s\n' $files | grep '\.kt$' || true)
java=$(printf '%s\n' $files | grep '\.java$' || true)
kc="$m2/org/jetbrains/kotlin"
kotlinc_cp="$kc/kotlin-compiler-embeddable/$kv/kotlin-compiler-embeddable-$kv.jar:$kc/kotlin-stdlib/$kv/kotlin-stdlib-$kv.jar:$kc/kotlin-script-runtime/$kv/kotlin-script-runtime-$kv.jar:$kc/kotlin-daemon-embeddable/$kv/kotlin-daemon-embeddable-$kv.jar:$m2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$m2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$m2/org/jetbrains/annotations/13.0/annotations-13.0.jar:$kc/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar"
: > "$out/kotlin.log"
if [ -n "$kt" ]; then
  java -Xmx6g -cp "$kotlinc_cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
    -Xnullability-annotations=@android.annotation:warn -nowarn \
    -Xplugin="$kc/kotlin-serialization-compiler-plugin-embeddable/$kv/kotlin-serialization-compiler-plugin-embeddable-$kv.jar" \
    -cp "$cp" -d "$out/classes" $kt $java $extra_r > "$out/kotlin.log" 2>&1
fi
if [ -n "${STOP_ON_KOTLIN_ERRORS:-}" ] && grep -q '^error:\|: error:' "$out/kotlin.log"; then : > "$out/javac.log"; else
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none -cp "$out/classes:$cp" -d "$out/classes" $java $extra_r > "$out/javac.log" 2>&1
fi
echo "kotlin errors: $(grep -c '^error:\|: error:' "$out/kotlin.log")  javac errors: $(grep -c ': error:' "$out/javac.log")"
