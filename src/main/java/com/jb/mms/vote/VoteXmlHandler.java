package com.jb.mms.vote;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class VoteXmlHandler extends DefaultHandler {
	final Vote vote;

	VoteXmlHandler(Vote vote) {
		this.vote = vote;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String str =  new String(ch, start, length);
		if( this.vote.currentTag != null && this.vote.currentTag.equals("option") )
		{
			//Save the message
			if( this.vote.currentOption != null )
			{
				// The parser may hand one element's text over in pieces (e.g. at an entity).
				this.vote.currentOption.VoteMessage = this.vote.currentOption.VoteMessage == null
						? str : this.vote.currentOption.VoteMessage + str;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
	{
		//Save the Vote Option
		if( this.vote.currentTag != null && this.vote.currentTag.equals("option") )
		{
			if( this.vote.currentOption != null )
			{
				this.vote.options.add(this.vote.currentOption);
				this.vote.currentOption = null;
			}
		}

	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		
		

		// The parser is not namespace-aware, so the tag comes as the qualified name.
		if( name.equals("select") )
		{
			int versionIndex = attributes.getIndex("id");
			this.vote.voteVersion =  Integer.parseInt  (attributes.getValue(versionIndex));
			this.vote.options = new ArrayList ();
		}
		else if ( name.equals("option") )
		{
			this.vote.currentOption = new Vote.VoteInfo();
			int valueIndex = attributes.getIndex("value");
			this.vote.currentOption.VoteID = Integer.parseInt(attributes.getValue(valueIndex));
		}
		
		this.vote.currentTag = name;
	}
}
