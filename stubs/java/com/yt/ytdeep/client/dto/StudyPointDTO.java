/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.StudyPointDTO): a JSON-bound bean; the
 * code in the build uses it only as a type.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class StudyPointDTO implements Serializable {
}
