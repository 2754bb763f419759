# The app's module for the embedded "PY" scripts: App(root).parse(path, url) loads the script at
# path (a local file, or an http(s) address fetched into <root>/py_cache), calls its main(params)
# with {"url": url, name: value, ...} from the url's query, and returns the result as text (a dict
# or list as JSON).
import hashlib
import json
import os
import runpy
import sys
import urllib.parse
import urllib.request


class App:
    def __init__(self, root):
        self.root = root

    def load(self, path):
        if not path.startswith(("http://", "https://")):
            return path[7:] if path.startswith("file://") else path
        cache = os.path.join(self.root, "py_cache")
        os.makedirs(cache, exist_ok=True)
        local = os.path.join(cache, hashlib.md5(path.encode()).hexdigest() + ".py")
        with urllib.request.urlopen(path, timeout=30) as response, open(local, "wb") as out:
            out.write(response.read())
        return local

    def parse(self, path, url):
        script = self.load(path)
        params = {"url": url}
        for name, value in urllib.parse.parse_qsl(urllib.parse.urlsplit(url).query, keep_blank_values=True):
            params.setdefault(name, value)
        sys.path.insert(0, os.path.dirname(os.path.abspath(script)))
        scope = runpy.run_path(script, run_name="ku9_py")
        result = scope["main"](params)
        return json.dumps(result, ensure_ascii=False) if isinstance(result, (dict, list)) else str(result)
