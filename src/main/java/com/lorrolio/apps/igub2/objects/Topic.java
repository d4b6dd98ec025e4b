package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * A topic of a module. Values stay as the trimmed text of their elements: exam, simulation and
 * new_questions are flags, "1" meaning set. title must not be null, since the topic filter
 * lowercases it.
 */
public class Topic implements Serializable {

    public String id;
    public String title;
    public String description;
    public String exam;
    public String simulation;
    public String new_questions;

}
