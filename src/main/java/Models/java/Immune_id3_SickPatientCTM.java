package Models.java;

public class Immune_id3_SickPatientCTM extends SickPatientCTM
{
	private static final long serialVersionUID = 1L;	// Every serializable object should define a serial UID

	public Immune_id3_SickPatientCTM()
	{
		this("Immune_id3_SickPatientCTM");
	}

	public Immune_id3_SickPatientCTM(String nm)
	{
		super(nm);
	}

}
