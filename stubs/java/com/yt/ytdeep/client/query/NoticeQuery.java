/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.query.NoticeQuery): a query bean sent as
 * JSON; the code in the build uses it only as a type.
 */
package com.yt.ytdeep.client.query;

import java.io.Serializable;

public class NoticeQuery implements Serializable {
}
