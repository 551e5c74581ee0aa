/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.query.ExamAnswerQuery): a query bean sent as
 * JSON; the code in the build uses it only as a type.
 */
package com.yt.ytdeep.client.query;

import java.io.Serializable;

public class ExamAnswerQuery implements Serializable {
}
