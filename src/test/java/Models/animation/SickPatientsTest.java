/*
 * Checks that the animation skeleton SickPatients, built after its main has run headless, has six
 * children with the EF first, and exactly five couplings, each ending on the EF's inVerySickTime
 * port.
 */
package Models.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.ms4systems.devs.core.message.Port;

class SickPatientsTest {
	@Test
	void skeletonCouplesFivePatientsToEFAndEnds() {
		SickPatients.main(new String[] { "-disableViewer" });
		SickPatients skeleton = new SickPatients();
		assertEquals(6, skeleton.getChildren().size());
		EF ef = (EF) skeleton.getChildren().get(0);
		assertEquals(5, skeleton.getCouplings().size());
		for (Port<?>[] coupling : skeleton.getCouplings()) {
			assertSame(ef.inVerySickTime, coupling[1]);
		}
	}
}
