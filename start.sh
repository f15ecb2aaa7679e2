#!/usr/bin/env bash
# Runs the app in Robolectric (its host here) and saves a PNG of the screen after each step in
# app/target/start/. Usage: bash start.sh [Activity] [step ...]   (see README.md)
set -euo pipefail
cd "$(dirname "$0")"
activity=${1:-}; shift || true
steps=$(IFS=';'; echo "$*")
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="$activity" -Dstart.steps="$steps" -Dstart.device="${DEVICE:-}"
