package com.brirolor.intercom;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.DoorStation;

/** The door-station stand-in for a whole test class; the intercom's service is retired after each test. */
public abstract class DoorStationFixture {
    protected static DoorStation door;

    @BeforeClass
    public static void startDoor() {
        door = DoorStation.start();
    }

    @AfterClass
    public static void stopDoor() {
        door.stop();
    }

    @After
    public void retireService() throws Exception {
        IntercomRig.retire();
    }
}
