// Runs one Node source script for the app: node runner.js <script> <method|auto> '<json>'.
// The JSON object ({"url": ..., name: value, ...}) goes to the function the script exports (auto:
// the export itself when it is a function, else its main), or to the named method through
// spider.js; the value (awaited, objects as JSON) is written to stdout as the result.
'use strict';
const path = require('path');
const spider = require('./spider.js');

const script = path.resolve(process.argv[2]);
const method = process.argv[3] || 'auto';
let params = {};
try {
    params = JSON.parse(process.argv[4] || '{}');
} catch (e) {
}

(async () => {
    process.chdir(path.dirname(script));
    const mod = require(script);
    let result;
    if (method === 'auto') {
        const fn = typeof mod === 'function' ? mod : mod && mod.main;
        result = typeof fn === 'function' ? await fn(params) : undefined;
    } else {
        result = await spider.call(mod, method, params);
    }
    if (result !== undefined && result !== null) {
        process.stdout.write(typeof result === 'string' ? result : JSON.stringify(result));
    }
})().catch((e) => {
    process.stderr.write(String(e && e.stack || e));
    process.exitCode = 1;
});
