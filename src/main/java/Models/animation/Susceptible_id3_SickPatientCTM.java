/*
 * Declares a model with one Serializable output port, outVerySickTime, which SickPatients couples
 * into EF's inVerySickTime input. Its initialize only defers to the base class.
 */
package Models.animation;

import com.ms4systems.devs.core.message.Port;
import com.ms4systems.devs.core.util.WriteAnimation;

import java.io.Serializable;

public class Susceptible_id3_SickPatientCTM extends WriteAnimation.GenericInputOutput
{
	public final Port<Serializable> outVerySickTime;

	public Susceptible_id3_SickPatientCTM()
	{
		this("Susceptible_id3_SickPatientCTM");
	}

	public Susceptible_id3_SickPatientCTM(String nm)
	{
		super(nm);

		outVerySickTime = addOutputPort("outVerySickTime", Serializable.class);
	}

	public void initialize()
	{
		super.initialize();
	}

}
