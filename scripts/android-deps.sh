#!/usr/bin/env bash
# Makes the Android libraries usable by Maven; run before Maven (quick when nothing changed).
# Fetches every artifact of scripts/android-deps.txt (flat, versioned, see resolve-deps.py), unpacks
# each AAR (classes.jar, libs/*.jar, res/, R.txt, AndroidManifest.xml) into build/android/lib/,
# installs the classes jars into the local repository under classifier "classes", writes the
# aapt arguments (build/android/aapt.args) and two flat aggregator POMs that pom.xml depends on:
# coffee.roarpos.customerdisplay.deps:android-main:1 and android-test:1.
# Maven options given to it (e.g. -Dmaven.repo.local=DIR) are handed on to Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
LIST=scripts/android-deps.txt
WORK=build/android
REPO=${HOME}/.m2/repository
for arg in "$@"; do case $arg in -Dmaven.repo.local=*) REPO=${arg#*=} ;; esac; done
REPO=$(realpath -m "$REPO")
AGG=$REPO/coffee/roarpos/customerdisplay/deps
STAMP=$(cat "$LIST" "$0" | sha1sum | cut -c1-40)
if grep -qs "$STAMP" "$AGG/android-test/1/android-test-1.pom" && grep -qs "$STAMP" "$WORK/stamp"; then
  exit 0
fi

EXCL='<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
dep() { # group artifact version type|"" classifier|""
  printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>' "$1" "$2" "$3"
  [ -n "$4" ] && printf '<type>%s</type>' "$4"
  [ -n "$5" ] && printf '<classifier>%s</classifier>' "$5"
  printf '%s</dependency>\n' "$EXCL"
}
pom() { # artifactId, dependencies
  printf '<project><!-- %s -->\n<modelVersion>4.0.0</modelVersion><groupId>coffee.roarpos.customerdisplay.deps</groupId>' "$STAMP"
  printf '<artifactId>%s</artifactId><version>1</version><packaging>pom</packaging>\n<dependencies>\n%s</dependencies></project>\n' "$1" "$2"
}

rm -rf "$WORK" && mkdir -p "$WORK/lib"
FETCH=$(grep -v '^#' "$LIST" | while read -r _ coord; do
  IFS=: read -r g a v ext <<<"$coord"; dep "$g" "$a" "$v" "$ext" ""; done)
pom fetch "$FETCH" >"$WORK/fetch.xml"
mvn -B -q -f "$WORK/fetch.xml" "$@" dependency:resolve

declare -A DEPS=([main]="" [test]="")
RES="" PKGS=""
while read -r scope coord; do
  [ "$scope" = "#" ] && continue
  IFS=: read -r g a v ext <<<"$coord"
  dir=$REPO/${g//.//}/$a/$v
  if [ "$ext" = jar ]; then DEPS[$scope]+=$(dep "$g" "$a" "$v" "" "")$'\n'; continue; fi
  out=$WORK/lib/$g.$a
  unzip -qqo "$dir/$a-$v.aar" classes.jar 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml -d "$out" || [ $? -eq 11 ]
  cp "$out/classes.jar" "$dir/$a-$v-classes.jar"
  DEPS[$scope]+=$(dep "$g" "$a" "$v" "" classes)$'\n'
  for lib in "$out"/libs/*.jar; do
    [ -e "$lib" ] || continue
    name=$(basename "$lib" .jar)
    cp "$lib" "$dir/$a-$v-lib-$name.jar"
    DEPS[$scope]+=$(dep "$g" "$a" "$v" "" "lib-$name")$'\n'
  done
  if [ -s "$out/R.txt" ]; then
    PKGS+=${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml")
    [ -d "$out/res" ] && RES+=" -S $out/res"
  fi
done <"$LIST"

# Debian's aapt knows the framework of API 29 only: write ids its way, drop newer android: attributes.
find "$WORK/lib" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:(lStar)"\s*/>##g' {} +
echo "$RES --extra-packages $PKGS" >"$WORK/aapt.args"

for scope in main test; do
  mkdir -p "$AGG/android-$scope/1"
  pom "android-$scope" "${DEPS[$scope]}" >"$AGG/android-$scope/1/android-$scope-1.pom"
done
echo "$STAMP" >"$WORK/stamp"
