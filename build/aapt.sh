#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, then compiles the app's resources
# together with the resources of every runtime AAR.
# Usage: aapt.sh <basedir> <build-dir> <app-package> [<jar-tool>] [<more R packages, colon-separated>]
#        [<AARs whose res is left out, colon-separated name prefixes>]
# Inputs:  <basedir>/src/main/AndroidManifest.xml, <basedir>/src/main/res,
#          <build-dir>/aar/main/*.aar (compile+runtime scope), <build-dir>/aar/test/*.aar (all scopes)
# Outputs: <build-dir>/aar/{main,test}/<name>/ (unpacked; test = AARs only the tests use),
#          <build-dir>/generated-sources/r (R.java for the app and each AAR package),
#          <build-dir>/aapt/resources.ap_ (binary resources for Robolectric)
set -euo pipefail
base=$1; out=$2; pkg=$3; JAR=${4:-jar}; more=${5:-}; nores=${6:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# 0. unpack: target/aar/main/x.aar -> target/aar/main/x/ ; test-only AARs -> target/aar/test/x/
unpack() { rm -rf "$2"; mkdir -p "$2"; (cd "$2" && "$JAR" xf "$1"); }
for f in "$out"/aar/main/*.aar; do unpack "$f" "${f%.aar}"; done
for f in "$out"/aar/test/*.aar; do
  if [ -f "$out/aar/main/$(basename "$f")" ]; then rm -f "$f"; else unpack "$f" "${f%.aar}"; fi
done

work=$out/aapt; gen=$out/generated-sources/r
rm -rf "$work" "$gen"; mkdir -p "$work/aar-res" "$gen"

# 1. stub "android" package with android:lStar (0x01010647), missing from the API 29 framework-res.
"$AAPT" package -f -x -M "$base/build/lstar/AndroidManifest.xml" -S "$base/build/lstar/res" \
    -F "$work/lstar.apk"

# 2. the AARs' res dirs (copied, with <id name=".."/> rewritten to <item type="id" name=".."/>,
#    a tag aapt 10 does not know), and their packages for --extra-packages.
res_args=(); pkgs=(); [ -n "$more" ] && IFS=: read -ra pkgs <<< "$more"
for d in "$out"/aar/main/*/; do
  [ -d "$d/res" ] || continue
  name=$(basename "$d")
  # res of AARs whose screens are not shown (facebook-common): classes only
  skip=; for n in ${nores//:/ }; do case "$name" in "$n"*) skip=1;; esac; done; [ -n "$skip" ] && continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] || continue
  cp -r "$d/res" "$work/aar-res/$name"
  find "$work/aar-res/$name" -path '*/values*' -name '*.xml' -exec \
    sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  # a fraction in <dimen> (aapt 10: "Fraction types not allowed"): the <item type="dimen"> form
  find "$work/aar-res/$name" -path '*/values*' -name '*.xml' -exec \
    sed -i -E 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
  # an android: attr with a format in a declare-styleable (aapt 10: "already been defined"): no format
  find "$work/aar-res/$name" -path '*/values*' -name '*.xml' -exec \
    sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  # an id used in a layout above its @+id (aapt 10: "No resource found"): declared where it is used
  find "$work/aar-res/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
  # res for API 30 and up names framework resources that the API 29 framework-res lacks: left out
  find "$work/aar-res/$name" -mindepth 1 -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
  # <macro name="m">value</macro> (aapt2 only): each @macro/m becomes its value, the tag is dropped
  grep -rh '<macro ' "$work/aar-res/$name" | sed -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1\\b|\2|g#' \
    > "$work/macros.sed" || true
  if [ -s "$work/macros.sed" ]; then
    echo '/<macro /d' >> "$work/macros.sed"
    find "$work/aar-res/$name" -name '*.xml' -exec sed -i -f "$work/macros.sed" {} +
  fi
  res_args+=(-S "$work/aar-res/$name"); pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]-}")

# 3. one aapt run: app res first (it wins over the AARs), AAR res as auto-added overlays.
"$AAPT" package -f -m --auto-add-overlay \
    ${extra:+--extra-packages "$extra"} \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$FRAMEWORK" -I "$work/lstar.apk" \
    $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
    -J "$gen" -F "$work/resources.ap_" 2>&1 | { grep -v '^ResourceType W' || true; }
echo "aapt: R.java for $pkg${extra:+:$extra} -> $gen, resources -> $work/resources.ap_"
