package com.lorrolio.apps.igub2.viewmodels;

import androidx.lifecycle.ViewModel;

import com.lorrolio.apps.igub2.objects.Test;

/**
 * Keeps the test being played across configuration changes. getTest returns the instance
 * itself, so changes made to it are kept.
 */
public class TestViewModel extends ViewModel {
    private Test test;

    public Test getTest() {
        return test;
    }

    public void setTest(Test test) {
        this.test = test;
    }
}
