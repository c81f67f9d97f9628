#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied to $OUT/aars on the class path and makes R and
# the binary resources (resources.ap_) with Debian's aapt.
# Usage: android-prepare.sh <basedir> <build dir> <extra R packages, ':'-separated>
set -euo pipefail
BASE=$1
OUT=$2
EXTRA=${3:-}
mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/android" "$OUT/generated-sources/r"
res=()
pkgs=()
for scope in compile test; do
    for aar in "$OUT/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        d="$OUT/aar-unpacked/$(basename "$aar" .aar)"
        mkdir -p "$d"
        unzip -qqo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
        dest="$OUT/classes"; [ "$scope" = test ] && dest="$OUT/test-classes"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -qqo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        done
        if [ "$scope" = compile ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
[ -n "$EXTRA" ] && pkgs+=("$EXTRA")
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -S "$BASE/src/main/res" "${res[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$OUT/generated-sources/r" --output-text-symbols "$OUT/android" -F "$OUT/android/resources.ap_"
# The app's Manifest class is checked in (src/main/java/.../Manifest.java); drop aapt's copy of it.
find "$OUT/generated-sources/r" -name Manifest.java -delete
