#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# to target/aar-files/ (compile- and test-scope AARs, transitive). Steps:
#  1. unzip each AAR to target/aars/<name>/ and rewrite aapt2-only XML that aapt v1 rejects
#  2. extract its classes.jar and libs/*.jar into target/classes (so javac and surefire see them)
#  3. aapt (v1, Debian): app res first, then every AAR's res as overlays
#     -> target/app-resources.apk (binary manifest + resources.arsc, what Robolectric loads)
#     -> target/generated-sources/r: R.java for the app package and for every AAR package (same ids)
set -euo pipefail
BASEDIR="$1"
T="${2:-$BASEDIR/target}"
CLASSES="$T/classes"

extract() { # zip dest
  local zip="$1" dest="$2"
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -q -o "$zip" -d "$dest"
  else
    (cd "$dest" && jar xf "$zip")
  fi
}

stamp="$T/aars/.done"
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar-files" -newer "$stamp" -name '*.aar' | head -1)" ]; then
  rm -rf "$T/aars"
  for aar in "$T"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    extract "$aar" "$T/aars/$name"
    for j in "$T/aars/$name/classes.jar" "$T/aars/$name"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$CLASSES"
    done
  done
  # aapt2-only syntax that aapt v1 rejects: <id name="x"/> ("Found tag id where item is expected")
  find "$T/aars" -path '*/res/values*' -name '*.xml' -print0 \
    | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  touch "$stamp"
fi
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: run ./setup.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
for d in "$T"/aars/*/; do
  d="${d%/}"
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # every AAR package gets an R class (same ids), so library code referencing <pkg>.R links at runtime
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# de-duplicate package names (several artifacts may share one package)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.live.group.party$' | paste -sd: -)

mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -A "$BASEDIR/src/main/assets" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/app-resources.apk"

