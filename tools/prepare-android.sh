#!/bin/bash
# Run by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied the AARs.
#  1. jetifies AARs that still name android.support.* (TOOLS_CP = jetifier-processor class path)
#  2. explodes every main AAR to $BUILD_DIR/aar/<name>/ and unzips its classes.jar (+ libs/*.jar) into
#     $BUILD_DIR/aar-classes (compile and test class path); Robolectric's test-only AARs go to test-aar-classes
#  3. patches AAR res that aapt v1 rejects, then runs Debian's aapt: R.java for the app and every AAR
#     package, and resources.ap_ (binary manifest, resources.arsc, res, assets) that Robolectric loads
set -euo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
T=${BUILD_DIR:-$BASE/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/aar-jetified" "$T/aar-classes" "$T/test-aar" "$T/test-aar-classes" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aar-jetified" "$T/aar-classes" "$T/test-aar" "$T/test-aar-classes" "$T/generated-sources/r"
RES_ARGS=()
PKGS=()
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d="$T/aar/$n"
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  if [ -n "${TOOLS_CP:-}" ] && [[ "$pkg" != androidx.* ]] && [ -f "$d/classes.jar" ] \
     && { unzip -p "$d/classes.jar" || true; } | grep -aq "android/support/"; then
    echo "jetifying $n"
    java -cp "$TOOLS_CP" "$BASE/tools/Jetify.java" "$f" "$T/aar-jetified/$n.aar"
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$T/aar-jetified/$n.aar" -d "$d"
  fi
  if [ -f "$d/classes.jar" ]; then
    unzip -q -o "$d/classes.jar" -d "$T/aar-classes"
  fi
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/aar-classes"; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
for f in "$T"/test-aar-files/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar)
  d="$T/test-aar/$n"
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/test-aar-classes"
done
rm -f "$T/aar-classes/META-INF/MANIFEST.MF" "$T/test-aar-classes/META-INF/MANIFEST.MF"
python3 "$BASE/tools/fix-aar-res-for-aapt1.py" "$T/aar"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) AAR res dirs"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FW" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"
echo "R.java files: $(find "$T/generated-sources/r" -name R.java | wc -l)"
# BuildConfig, as the Android Gradle plugin would write it for a debug build
mkdir -p "$T/generated-sources/r/ae/nornetix/ega/mrak"
cat > "$T/generated-sources/r/ae/nornetix/ega/mrak/BuildConfig.java" <<'JAVA'
package ae.nornetix.ega.mrak;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "ae.nornetix.ega.mrak";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 62;
  public static final String VERSION_NAME = "8.7";
}
JAVA
# 4. the tests' device PATH: links to this machine's commands except su, which is the build machine's
#    and not the emulated device's (the app's root check looks for it)
rm -rf "$T/device-path"; mkdir -p "$T/device-path"
IFS=: read -ra PATH_DIRS <<< "$PATH"
for d in "${PATH_DIRS[@]}"; do
  for f in "$d"/*; do
    n=${f##*/}
    [[ $n = su || -e $T/device-path/$n || ! -x $f || -d $f ]] || ln -s "$f" "$T/device-path/$n"
  done
done
