#!/bin/bash
# Run by maven-antrun-plugin. `compile.sh main`: kotlinc, then javac, over the sources that
# build-include/*.txt name (or those in $INCLUDE_DIR; one path or bash glob a line, relative to the project root; # starts a comment)
# plus the generated R.java and BuildConfig. `compile.sh test`: the same for src/test/java.
# CP = Maven's class path for that step, TOOLS_CP = kotlin-compiler-embeddable's.
set -euo pipefail
shopt -s globstar nullglob
BASE=$(cd "$(dirname "$0")/.." && pwd)
T=${BUILD_DIR:-$BASE/target}
MEM=${KOTLINC_MEM:-6g}
cd "$BASE"
# Maven passes CP and TOOLS_CP; they are kept so that `tools/compile.sh main|test` can run again alone
if [ -n "${CP:-}" ]; then declare -p CP TOOLS_CP > "$T/.classpath-$1"; else . "$T/.classpath-$1"; fi
KT=(); JAVA=()
if [ "$1" = main ]; then
  OUT="$T/classes"; GEN="$T/generated-sources/r"
  CLASSPATH="$CP:$T/aar-classes"
  while read -r pat; do
    pat="${pat%%#*}"; pat="$(echo "$pat" | xargs)"
    [ -z "$pat" ] && continue
    matched=0
    for f in $pat; do
      [ -e "$f" ] || continue
      case "$f" in *.kt) KT+=("$f"); matched=1;; *.java) JAVA+=("$f"); matched=1;; esac
    done
    if [ $matched = 0 ]; then
      # a listed file that is gone was joined into its class; a pattern that matches nothing is a slip
      case "$pat" in *[*?[]*) echo "build-include: nothing matches '$pat'" >&2; exit 1;; esac
      echo "build-include: '$pat' is gone" >&2
    fi
  done < <(cat "${INCLUDE_DIR:-build-include}"/*.txt)
  # a file named by two lists is compiled once
  mapfile -t KT < <(printf '%s\n' "${KT[@]}" | sort -u)
  mapfile -t JAVA < <(printf '%s\n' "${JAVA[@]}" | sort -u)
  mapfile -t RJ < <(find "$GEN" -name '*.java')
  JAVA+=("${RJ[@]}")
  PLUGIN=(-Xplugin="$T/kotlin-plugins/kotlin-android-extensions.jar"
    -P plugin:org.jetbrains.kotlin.android:package=ae.nornetix.ega.mrak
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$BASE/src/main/res"
    -P plugin:org.jetbrains.kotlin.android:experimental=true
    -P plugin:org.jetbrains.kotlin.android:defaultCacheImplementation=hashMap)
  MODULE=mrak
else
  OUT="$T/test-classes"
  CLASSPATH="$CP:$T/aar-classes:$T/test-aar-classes"
  mapfile -t KT < <(find src/test/java -name '*.kt' 2>/dev/null)
  mapfile -t JAVA < <(find src/test/java -name '*.java' 2>/dev/null)
  PLUGIN=(); MODULE=mrak-test
fi
mkdir -p "$OUT"
# kotlinc never removes the classes of deleted sources: start from none
find "$OUT" -name '*.class' -delete
LIST=$(mktemp)
printf '%s\n' "${KT[@]}" "${JAVA[@]}" | sed 's/.*/"&"/' > "$LIST"
echo "kotlinc: ${#KT[@]} Kotlin and ${#JAVA[@]} Java sources ($1)"
if [ ${#KT[@]} -gt 0 ]; then
  java -Xmx"$MEM" -cp "$TOOLS_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -module-name $MODULE \
    -language-version 1.6 -api-version 1.6 -Xskip-metadata-version-check \
    -Xnullability-annotations=@android.annotation:warn -nowarn \
    -classpath "$CLASSPATH" -d "$OUT" "${PLUGIN[@]}" @"$LIST"
fi
if [ ${#JAVA[@]} -gt 0 ]; then
  printf '%s\n' "${JAVA[@]}" | sed 's/.*/"&"/' > "$LIST"
  javac -nowarn -source 8 -target 8 -Xlint:-options -encoding UTF-8 -proc:none \
    -cp "$OUT:$CLASSPATH" -d "$OUT" @"$LIST"
fi
rm -f "$LIST"
