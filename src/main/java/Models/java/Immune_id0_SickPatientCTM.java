package Models.java;

public class Immune_id0_SickPatientCTM extends SickPatientCTM
{
	private static final long serialVersionUID = 1L;	// Every serializable object should define a serial UID

	public Immune_id0_SickPatientCTM()
	{
		this("Immune_id0_SickPatientCTM");
	}

	public Immune_id0_SickPatientCTM(String nm)
	{
		super(nm);
	}

}
