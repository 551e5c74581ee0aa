/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.UserExcerciseDTO): the kinds of
 * exercise (real paper, simulation, smart practice) as numbers, as the server and ExamDAOImpl use them.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class UserExcerciseDTO implements Serializable {

    public static final Integer USEREXCERCISE_EXCERTYPE_REALLY = 1;
    public static final Integer USEREXCERCISE_EXCERTYPE_SIMULATION = 2;
    public static final Integer USEREXCERCISE_EXCERTYPE_SMART = 3;
}
