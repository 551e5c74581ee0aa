/*
 * Three question counts with getters only; a field that is never assigned stays at the int default
 * of 0.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 每次练习的出题量：智能练习、专项练习、错题练习
 */
public class ExerciseNumModel implements ApiResponseModel {

    private int intelligent;

    private int special;

    private int mistake;

    public int getIntelligent() {
        return intelligent;
    }

    public int getSpecial() {
        return special;
    }

    public int getMistake() {
        return mistake;
    }
}
