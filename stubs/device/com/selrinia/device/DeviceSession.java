// Plain stand-in for the phone: reads command lines from standard input and prints what the app shows.
package com.selrinia.device;

import com.selrinia.stubserver.GameServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceSession {
    @Test
    public void run() throws Exception {
        try (GameServer server = GameServer.start()) {
            System.setProperty("idiom.api.host", server.baseUrl());
            System.setProperty("wechat.api.host", server.baseUrl());
            Device device = new Device().installWeChat(server::issueCode).start();
            device.describe();
            device.out.forEach(System.out::println);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            System.out.print("> ");
            System.out.flush();
            while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
                try {
                    device.run(line).forEach(System.out::println);
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
                System.out.print("> ");
                System.out.flush();
            }
        }
    }
}
