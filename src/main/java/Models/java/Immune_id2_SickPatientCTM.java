package Models.java;

public class Immune_id2_SickPatientCTM extends SickPatientCTM
{
	private static final long serialVersionUID = 1L;	// Every serializable object should define a serial UID

	public Immune_id2_SickPatientCTM()
	{
		this("Immune_id2_SickPatientCTM");
	}

	public Immune_id2_SickPatientCTM(String nm)
	{
		super(nm);
	}

}
