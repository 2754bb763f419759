/*
 * Contract for running a request against responses, either within an execution context or with a
 * record parameter and a result handler. The second form may throw StatusException.
 */
package net;

import engine.ExecutionContext;
import engine.RunnerInfo;

import app.message.RecordBase;

import common.CommonUtils;

import functions.IndexedFunction;

public interface RequestRunner {
    IndexedFunction DEFAULT = new IndexedFunction(14);

    Object execute(requests.CommonUtils request, CommonUtils responses, ExecutionContext ctx);

    Object executeWith(requests.CommonUtils request, RecordBase param, CommonUtils responses, ResultHandler resultHandler) throws StatusException;

    RunnerInfo getInfo();
}
