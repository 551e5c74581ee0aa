/*
 * Binds the exam-answer DTO and query types to the generic RPC service base and adds no calls of
 * its own. Both constructors forward to the base class.
 */
package com.valrevio.kdtk.sdk.service;

import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.query.ExamAnswerQuery;
import com.yt.ytdeep.client.dto.ExamAnswerDTO;

public class ExamAnswerService extends BaseRPCService
        <ExamAnswerDTO,ExamAnswerQuery> {

    public ExamAnswerService() {
        super();
    }

    public ExamAnswerService(RPCEngine engine) {
        super(engine);
    }
}
