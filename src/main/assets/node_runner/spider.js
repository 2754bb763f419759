// Calls one named method of a spider-style script module for runner.js: the module's init(params)
// first when it has one, then <method>(params).
'use strict';

exports.call = async (mod, method, params) => {
    if (!mod || typeof mod[method] !== 'function') {
        throw new Error('method not found: ' + method);
    }
    if (method !== 'init' && typeof mod.init === 'function') {
        await mod.init(params);
    }
    return mod[method](params);
};
