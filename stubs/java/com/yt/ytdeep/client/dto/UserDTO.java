/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.UserDTO): the user kinds
 * that LoginDTO.type carries.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class UserDTO implements Serializable {

    /** 游客: 没有账号 */
    public static final Integer USER_TYPE_VISITOR = 0;
    public static final Integer USER_TYPE_STUDENT = 1;
    public static final Integer USER_TYPE_TEACHER = 2;
    public static final Integer USER_TYPE_ADMIN = 3;
}
