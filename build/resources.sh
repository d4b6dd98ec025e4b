#!/bin/bash
# Makes R and the resource package with Debian's aapt 1, and puts the libraries' classes on the
# class path. Called by pom.xml: resources.sh <project dir> <build dir>
set -e
P=$1
T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aars" "$T/libres" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=()
pkgs=()
for a in "$T"/aar-files/*.aar; do
    n=$(basename "$a" .aar)
    d=$T/aars/$n
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    case $n in
        monitor-*|espresso-*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [ "$out" = "$T/classes" ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt 1 reads neither <id name=""/>, format on android: attrs, nor @id/ before its @+id/.
        rm -rf "$T/libres/$n" && cp -r "$d/res" "$T/libres/$n"
        find "$T/libres/$n" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g' {} +
        find "$T/libres/$n" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        res+=(-S "$T/libres/$n")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
assets=()
[ -d "$P/src/main/assets" ] && assets=(-A "$P/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$P/src/main/AndroidManifest.xml" -S "$P/src/main/res" "${res[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" \
    --custom-package com.lorrolio.apps.igub2 \
    --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_custom_package=com.lorrolio.apps.igub2
PROPS
