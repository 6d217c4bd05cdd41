#!/usr/bin/env bash
# Unpacks each AAR of <from> into <to>/<its name>/ (classes.jar, libs/, res/, AndroidManifest.xml).
set -euo pipefail
from=$1 to=$2
for f in "$from"/*.aar; do
  d="$to/$(basename "$f" .aar)"
  rm -rf "$d" && mkdir -p "$d"
  (cd "$d" && jar xf "$f")
done
