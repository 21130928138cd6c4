/*
 * Declares a model with one Serializable input port, inVerySickTime, into which SickPatients
 * couples the outVerySickTime outputs of its five source children.
 */
package Models.animation;

import com.ms4systems.devs.core.message.Port;
import com.ms4systems.devs.core.util.WriteAnimation;

import java.io.Serializable;

public class EF extends WriteAnimation.GenericInputOutput
{
	public final Port<Serializable> inVerySickTime;

	public EF()
	{
		this("EF");
	}

	public EF(String nm)
	{
		super(nm);

		inVerySickTime = addInputPort("inVerySickTime", Serializable.class);
	}

	public void initialize()
	{
		super.initialize();
	}

}
