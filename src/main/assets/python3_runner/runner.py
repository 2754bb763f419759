# Runs one Python 3 source script for the app: python3 runner.py <script> '<json>'.
# The JSON object ({"url": ..., name: value, ...}) is handed to the script's main(params) when it
# has one, and what main returns (a dict or list as JSON) is printed; a script without main
# prints its result itself. The script runs in its own folder, which is put on the import path.
import json
import os
import runpy
import sys

script = sys.argv[1]
try:
    params = json.loads(sys.argv[2]) if len(sys.argv) > 2 else {}
except ValueError:
    params = {}
sys.argv = [script] + sys.argv[2:]
sys.path.insert(0, os.path.dirname(os.path.abspath(script)))
scope = runpy.run_path(script, run_name="ku9_script")
main = scope.get("main")
if callable(main):
    result = main(params)
    if isinstance(result, (dict, list)):
        result = json.dumps(result, ensure_ascii=False)
    if result is not None:
        sys.stdout.write(str(result))
