/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.ClassesTypeDTO): the kinds
 * of online class filter (by year, by class type, by organisation).
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class ClassesTypeDTO implements Serializable {

    public static final Integer TYPE_YEAR = 1;
    public static final Integer TYPE_CLASSTYPE = 2;
    public static final Integer TYPE_ORGANIZATION = 3;
}
