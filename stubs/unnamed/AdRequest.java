// Stand-in for the ad SDK's ad request (not served here): it only records its test devices.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    public List<String> testDevices;

    public static class Builder {

        public final TestDevices a = new TestDevices();

        public AdRequest build() {
            AdRequest request = new AdRequest();
            request.testDevices = a.ids;
            return request;
        }
    }

    public static class TestDevices {

        public List<String> ids = new ArrayList<>();

        public void a(String id) {
            ids.add(id);
        }
    }
}
