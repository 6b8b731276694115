#!/usr/bin/env bash
# The start: the server stand-ins, then WienBot under Robolectric as a tap on the launcher icon starts it,
# asking each question given on the command line (or each line of standard input) in the chat; prints what
# the chat shows and saves a screenshot to target/start-screenshot.png.
#   ./start.sh "Hallo" "Wie spät ist es?"
set -euo pipefail
cd "$(dirname "$0")"
questions=$(mktemp)
if [ $# -gt 0 ]; then printf '%s\n' "$@" > "$questions"; else cat > "$questions"; fi
START_QUESTIONS=$questions mvn -B -q test -Dtest=StartChat -Dsurefire.failIfNoSpecifiedTests=false
