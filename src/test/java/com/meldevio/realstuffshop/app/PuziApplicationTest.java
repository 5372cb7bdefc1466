package com.meldevio.realstuffshop.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.meldevio.realstuffshop.logic.ConsumerLogic;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.logic.MobileLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application starts and registers what the screens fetch in their fields. */
@RunWith(RobolectricTestRunner.class)
public class PuziApplicationTest {

    @Test
    public void startRegistersBothLogics() {
        assertSame(RuntimeEnvironment.getApplication(), PuziApplication.getInstance());
        assertNotNull(LogicManager.<MobileLogic>getLogic(MobileLogic.class));
        assertNotNull(LogicManager.<ConsumerLogic>getLogic(ConsumerLogic.class));
    }
}
